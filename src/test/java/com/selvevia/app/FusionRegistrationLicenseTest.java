package com.selvevia.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules the product ID and the licence key rest on. */
class FusionRegistrationLicenseTest {

	@Test
	void transformsDigitsAndDropsSeparatorsAndHashesWithMd5() {
		FusionRegistrationLicense license = new FusionRegistrationLicense();
		// These expected values pin the current mapping, so any change to transform changes every
		// product ID it produces.
		assertEquals("RHMALBABFF", license.transform("0A-1B-FF"));
		assertEquals("LBATHRNSHNJNASYZIDSNURZNMHV", license.transform("1.2.3.4.5.6.7.8.9"));
		// Encrypt gives MD5 as lower-case hex; this is the standard digest of abc.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", license.Encrypt("abc"));
	}
}
