/*
 * Schedules and posts local reminder notifications. A caller passes a delay, texts and a flag to
 * addNotification, which starts this service with them as extras. onStartCommand arms a non-waking
 * AlarmManager broadcast carrying the same texts. The receiver registered in onCreate catches that
 * broadcast, clears the app's shown notifications and posts a new one. cleanAllNotification
 * removes shown notifications and stops the static timer.
 */
package com.nortevio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import eightball.pool.live.eightballpool.billiards.R;

import java.util.Timer;

public class PushService extends Service {
	/**
	 * Captured once, when the class loads, from GameActivity; cleanAllNotification reads it.
	 */
	public static Context context = GameActivity.getContext();
	private final static int GRAY_SERVICE_ID = 1001;
	private AlarmManager manager;
	static Timer timer = null;

	/**
	 * The receiver's filter and every alarm intent both use this action, so the two must stay
	 * equal for alarms to be delivered.
	 */
	private static final String action = "eightball.pool.live.eightballpool.billiards.push";
	private static final String CHANNEL_ID = "push";
	/**
	 * The timer is cancelled only when a NotificationManager was obtained.
	 */
	public static void cleanAllNotification(){
		System.out.println("context"+context);
		System.out.println("清除通知");
		NotificationManager mn = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		 if(mn!=null){
			 mn.cancelAll();
			 if (timer != null) {
		    	    timer.cancel();
		    	    timer = null;
		    	}
		 }else{
			 System.out.println("目前还没有发送过通知！");
		 }
	}
	
	/**
	 * ms is a delay from now in milliseconds; flag is the alarm's request code, so a later call
	 * with the same flag replaces the earlier pending alarm.
	 */
	public static void addNotification(int ms,String ticker,String contentTitle,String contentText,int flag) {
    	System.out.println("通知的时 间是："+ms);
    	System.out.println("在service中添加通知");
        Intent i = new Intent(GameActivity.getContext(),PushService.class);
        i.putExtra("delayTime", ms);
        i.putExtra("tickerText", ticker);
        i.putExtra("contentTitle", contentTitle);
        i.putExtra("contentText", contentText);
        i.putExtra("flag", flag);
        GameActivity.getContext().startService(i);
	}
	
	public BroadcastReceiver receiver;
	@Override
	public void onCreate() {
		Log.e("addNotification", "===========create=========");
		// Each delivered alarm first cancels every notification this app shows, so one alarm
		// leaves at most its own notification visible.
		receiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				NotificationManager mn = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				System.out.println("mn:"+mn);
				 if(mn!=null){
					 mn.cancelAll();
				 }else{
					 System.out.println("目前还没有发送过通知！");
				 }
				 // From Android 8 on, a notification is only posted on a channel.
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					 mn.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				 }
				 NotificationCompat.Builder builder = new NotificationCompat.Builder(PushService.this, CHANNEL_ID);
				 // Tapping the notification opens GameActivity with ClickNotification set to
				 // entry, which lets the activity tell this launch apart.
				 Intent i =  new Intent(PushService.this, GameActivity.class);
				 i.putExtra("ClickNotification", "entry");
				 PendingIntent pi = PendingIntent.getActivity(PushService.this, 0, i,
			                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				 builder.setContentIntent(pi)//设置跳转
                 .setAutoCancel(true)// 自己维护通知的消失
                 .setDefaults(Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                 .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher))//通知左边的图标
                 .setContentTitle(intent.getStringExtra("contentTitle"))// 标题
                 .setContentText(intent.getStringExtra("contentText"))// 消息内容
                 .setTicker(intent.getStringExtra("tickerText"));// 通知首次出现在通知栏，带上升动画效果的
				 builder.setSmallIcon(R.drawable.ic).setColor(Color.BLACK);

				 Notification n = builder.build();
				 // The id is the current time in milliseconds truncated to int, so posts made at
				 // different milliseconds get different ids.
				 mn.notify((int) System.currentTimeMillis(), n);
			}
		};
		IntentFilter filter=new IntentFilter();
		filter.addAction(action);
		// Not exported, so only broadcasts from this app arrive; the alarm intent sets this
		// package to match.
		ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}
	
	 private int flag;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int nDelayTime;
		try {
			// If the intent is null, this call throws and the method returns without scheduling
			// anything.
			nDelayTime = intent.getIntExtra("delayTime",0) ;
		} catch (Exception e) {
			e.printStackTrace();
			return START_STICKY_COMPATIBILITY;
		}
        System.out.println("进入onStartcommand");
        flag = intent.getIntExtra("flag",0);
        //触发的时间，使用自开机以来的毫秒数（相对时间）
        long triggerAtTime = SystemClock.elapsedRealtime() + nDelayTime ;
        //使用AlaramManager定时执行任务
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent();

        alarmIntent.putExtra("flag", flag);
        alarmIntent.putExtra("contentText", intent.getStringExtra("contentText"));
        alarmIntent.putExtra("contentTitle", intent.getStringExtra("contentTitle"));
        alarmIntent.putExtra("tickerText", intent.getStringExtra("tickerText"));
        alarmIntent.setAction(action);
        alarmIntent.setPackage(getPackageName());
        // The request code is the flag and FLAG_UPDATE_CURRENT refreshes the extras, so flags 1
        // and 2 give two independent alarms, while two calls with flag 1 leave only the later one.
        PendingIntent pi = PendingIntent.getBroadcast(this,flag,alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(pi); //取消之前的
        //这里使用ELAPSED_REALTIME,不唤醒系统，设备下次唤醒后执行定时任务
        manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
        return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is used only through startService.
		return null;
	}
}
