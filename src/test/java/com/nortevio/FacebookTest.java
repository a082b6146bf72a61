/*
 * Signs in by setting a current AccessToken and scripts Graph responses per path; a path without a
 * response ends in a Graph error. Results are read from the game calls and the FirebaseAnalytics,
 * LoginManager, GraphRequest and ShareDialog logs. Scripted responses are static, so each path in
 * PATHS is cleared after every test.
 */
package com.nortevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

/** Facebook login, logout, friends and sharing through the sign-in stand-in. */
public class FacebookTest extends GameHarness {
	private static final String[] PATHS = {"/me", "/12345/picture", "/me/permissions", "/me/friends?fields=id,name"};

	@After
	public void forgetGraphBodies() {
		for (String path : PATHS) {
			GraphRequest.setTestResponse(path, null);
		}
	}

	/**
	 * The user id 12345 matches the picture path, and a negative duration gives an already expired
	 * token.
	 */
	private static void signIn(long expiresInMillis) {
		AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "12345", Arrays.asList("public_profile"),
				new Date(System.currentTimeMillis() + expiresInMillis)));
	}

	private static void graph(String path, String body) throws Exception {
		GraphRequest.setTestResponse(path, new JSONObject(body));
	}

	@Test
	public void loginWithATokenHandsTheUserToTheGame() throws Exception {
		signIn(60000);
		graph("/me", "{\"name\":\"Ann\"}");
		graph("/12345/picture", "{\"data\":{\"url\":\"https://pic.example/ann.png\"}}");
		start();
		activity.facebookLogin();
		idle();
		// With both paths answered, the id, name and picture URL go to the game in that order.
		assertEquals(Arrays.asList("APINetworkStateJNI(2)", "APIFacebookUserIdJNI(12345)", "APIFacebookUserNameJNI(Ann)",
				"APIFacebookUserHeadUrlJNI(https://pic.example/ann.png)"), game());
		assertTrue(logs("FirebaseAnalytics").contains("logEvent facebook_getHead_success"));
	}

	@Test
	public void graphErrorsAreLogged() throws Exception {
		signIn(60000);
		start();
		activity.facebookLogin();
		idle();
		// Only /me is answered for the second login; the picture path never is.
		graph("/me", "{\"name\":\"Ann\"}");
		activity.facebookLogin();
		idle();
		assertEquals(1, count(logs("FirebaseAnalytics"), "logEvent facebook_getuserInfo_fail_2"));
		assertEquals(1, count(logs("FirebaseAnalytics"), "logEvent facebook_getHead_fail_2"));
	}

	@Test
	public void loginWithoutATokenLogsTheLoginButtonsError() {
		start();
		activity.facebookLogin();
		idle();
		// Without a current token, login asks for public_profile and the game gets nothing beyond
		// the network state.
		assertEquals(1, count(logs("LoginManager"), "logInWithReadPermissions [public_profile]"));
		assertTrue(logs("FirebaseAnalytics").contains("logEvent facebook_login_abnormal"));
		assertEquals(1, game().size());
	}

	@Test
	public void logoutClearsTheTokenAndTellsTheGame() {
		signIn(60000);
		start();
		activity.facebookLogout();
		// Logout clears the static current token.
		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(game().contains("APIFacebookLogoutJNI()"));
		assertTrue(logs("FirebaseAnalytics").contains("logEvent facebook_logo_logOut"));
	}

	@Test
	public void friendsAreReadOnceUserFriendsIsGranted() throws Exception {
		signIn(60000);
		graph("/me/permissions", "{\"data\":[{\"permission\":\"user_friends\",\"status\":\"granted\"}]}");
		graph("/me/friends?fields=id,name", "{\"data\":[{\"id\":\"7\",\"name\":\"Bo\"}]}");
		start();
		activity.checkFBpmission();
		idle();
		assertTrue(logs("xqge_live").contains("response = name= Bo"));
		// user_friends is already granted, so no new login starts.
		assertEquals(0, logs("LoginManager").size());
	}

	@Test
	public void friendsPermissionIsAskedForAndAnExpiredTokenLogsInAgain() throws Exception {
		graph("/me/permissions", "{\"data\":[]}");
		signIn(60000);
		start();
		activity.checkFBpmission();
		idle();
		// An empty permission list leads to a request for user_friends.
		assertEquals(Arrays.asList("logInWithReadPermissions [user_friends]"), logs("LoginManager"));

		// An expired token logs in again and sends no request with it.
		GraphRequest.setTestResponse("/me/permissions", null);
		signIn(-1000);
		activity.checkFBpmission();
		idle();
		assertEquals(1, count(logs("LoginManager"), "logInWithReadPermissions [public_profile]"));
		assertTrue(game().contains("APIUserCancelLogin()"));
		// Only the first check sent a request: the expired token sends none, and the game is told
		// the login was cancelled.
		assertEquals(1, count(logs("GraphRequest"), "/me/permissions"));
	}

	@Test
	public void graphErrorsInThePermissionAndFriendChecksEndThem() throws Exception {
		signIn(60000);
		start();
		activity.checkFBpmission();
		idle();
		// The first check fails on /me/permissions with no response. The second gets the grant and
		// moves on to /me/friends, whose missing response ends the check without any login.
		graph("/me/permissions", "{\"data\":[{\"permission\":\"user_friends\",\"status\":\"granted\"}]}");
		activity.checkFBpmission();
		idle();
		assertEquals(1, count(logs("GraphRequest"), "/me/friends"));
		assertEquals(0, logs("LoginManager").size());
	}

	@Test
	public void shareShowsTheLinkWithTheText() {
		start();
		activity.shareUrlToFacebook("Great shot");
		// The text is used as both the quote and the hashtag.
		assertEquals(Arrays.asList("show link=https://tracker.example/share quote=Great shot hashtag=Great shot"), logs("ShareDialog"));
	}
}
