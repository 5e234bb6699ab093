/*
 * Derives licence strings: transform rewrites digits as three-letter codes and drops dots and
 * hyphens, and both Encrypt overloads return the lowercase hex MD5 of their input.
 */
package com.selvevia.app;

import java.security.MessageDigest;

public class FusionRegistrationLicense {

	public String transform(String Text) {
		String ConvertionText;
		// The codes contain no digits, so later replacements never rewrite earlier output; for
		// example "1.2-3" becomes "LBATHRNSH".
		ConvertionText = Text.replace("0", "RHM").replace("1", "LBA").replace("2", "THR").replace("3", "NSH").replace("4", "NJN").replace("5", "ASY").replace("6", "ZID").replace("7", "SNU").replace("8", "RZN").replace("9", "MHV").replace(".", "").replace("-", "");
		return ConvertionText;
	}

	private String CalculateMD5Hash(String text) {
		StringBuffer stringBuffer = new StringBuffer();

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] hash = md5.digest(text.getBytes("UTF-8"));
			for (int i = 0; i < hash.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
				// 0x0a gives "10a", then "0a".
				stringBuffer.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (Exception ex) {
		}
		return stringBuffer.toString();
	}

	public String Encrypt(String IPaddress, String computerName) {
		// Joined with no separator, so this equals Encrypt(IPaddress + computerName).
		String MD5 = CalculateMD5Hash(IPaddress + computerName);

		return MD5;

	}

	public String Encrypt(String IpAddresscomputerName) {

		String MD5 = CalculateMD5Hash(IpAddresscomputerName);
		return MD5;
	}

}
