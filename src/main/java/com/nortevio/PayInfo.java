package com.nortevio;

/**
 * The product table: the game's numeric id, the store's product name, a description and the
 * default price in cents. The store names and prices are placeholders, to be set to the store's.
 */
public class PayInfo {
	private static final PayInfo[] m_products = {
		new PayInfo(10124, "coins_10124", "Coin pack", 499),
		new PayInfo(10125, "coins_10125", "Big coin pack", 999),
		new PayInfo(20119, "pro_20119", "Pro subscription", 999),
		new PayInfo(20129, "weekly_20129", "Weekly subscription", 299),
	};

	private final int m_nProductId;
	private final String m_sProductName;
	private final String m_sProductInfo;
	private final int m_nPrice;

	private PayInfo(int nProductId, String sProductName, String sProductInfo, int nPrice) {
		m_nProductId = nProductId;
		m_sProductName = sProductName;
		m_sProductInfo = sProductInfo;
		m_nPrice = nPrice;
	}

	public int getProductId() {
		return m_nProductId;
	}

	public String getProductName() {
		return m_sProductName;
	}

	public static int getProductCount() {
		return m_products.length;
	}

	// null past the end of the table.
	public static PayInfo getPayInfoByIndex(int nIndex) {
		return nIndex >= 0 && nIndex < m_products.length ? m_products[nIndex] : null;
	}

	private static PayInfo findById(int nProductId) {
		for (PayInfo info : m_products) {
			if (info.m_nProductId == nProductId) {
				return info;
			}
		}
		return null;
	}

	private static PayInfo findByName(String sProductName) {
		for (PayInfo info : m_products) {
			if (info.m_sProductName.equals(sProductName)) {
				return info;
			}
		}
		return null;
	}

	// null for an unknown id.
	public static String getProductNameById(int nProductId) {
		PayInfo info = findById(nProductId);
		return info == null ? null : info.m_sProductName;
	}

	// 0 for an unknown name.
	public static int getProductIdByName(String sProductName) {
		PayInfo info = findByName(sProductName);
		return info == null ? 0 : info.m_nProductId;
	}

	public static String getProductInfoById(int nProductId) {
		PayInfo info = findById(nProductId);
		return info == null ? "" : info.m_sProductInfo;
	}

	public static String getProductInfoByName(String sProductName) {
		PayInfo info = findByName(sProductName);
		return info == null ? "" : info.m_sProductInfo;
	}

	public static Integer getPriceByName(String sProductName) {
		PayInfo info = findByName(sProductName);
		return info == null ? null : info.m_nPrice;
	}
}
