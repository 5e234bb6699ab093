/*
 * Holds eight licence fields as strings and maps them to and from a Fusion XML element through
 * JAXB. Each property is bound through its public getter and setter pair, and the @XmlElement on
 * each setter names its element Key1 to Key8, so the XML carries only those numbered names.
 * propOrder fixes the order in which the elements are written.
 */
package com.selvevia.app;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries are the bean property names derived from the accessors, not the Key
 * element names; renaming an accessor without updating this list makes JAXB reject the class when
 * its context is built.
 */
@XmlRootElement(name = "Fusion")
@XmlType(propOrder = { "projectName", "productKey", "licenceKeyType", "licenceKey", "licenceKeyExpiryDate", "lastServerExecutionDateTime", "lastUIOpenDateTime", "lastJenkinsExecutionDateTime" })
public class FusionLicenceDTO {

	// These capitalised fields are not bound to XML themselves; under JAXB's default access only
	// the public accessor pairs are.
	private String ProjectName;
	private String ProductKey;
	private String LicenceKeyType;
	private String LicenceKey;
	private String LicenceKeyExpiryDate;
	private String LastServerExecutionDateTime;
	private String LastUIOpenDateTime;
	private String LastJenkinsExecutionDateTime;

	public String getProjectName() {
		return ProjectName;
	}

	// Reading Key1 from XML calls this setter, so the element number, not the field name, decides
	// which value lands here.
	@XmlElement(name = "Key1")
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public String getProductKey() {
		return ProductKey;
	}

	@XmlElement(name = "Key2")
	public void setProductKey(String productKey) {
		ProductKey = productKey;
	}

	public String getLicenceKeyType() {
		return LicenceKeyType;
	}

	@XmlElement(name = "Key3")
	public void setLicenceKeyType(String licenceKeyType) {
		LicenceKeyType = licenceKeyType;
	}

	public String getLicenceKey() {
		return LicenceKey;
	}

	@XmlElement(name = "Key4")
	public void setLicenceKey(String licenceKey) {
		LicenceKey = licenceKey;
	}

	public String getLicenceKeyExpiryDate() {
		return LicenceKeyExpiryDate;
	}

	@XmlElement(name = "Key5")
	public void setLicenceKeyExpiryDate(String licenceKeyExpiryDate) {
		LicenceKeyExpiryDate = licenceKeyExpiryDate;
	}

	public String getLastServerExecutionDateTime() {
		return LastServerExecutionDateTime;
	}

	@XmlElement(name = "Key6")
	public void setLastServerExecutionDateTime(String lastServerExecutionDateTime) {
		LastServerExecutionDateTime = lastServerExecutionDateTime;
	}

	public String getLastUIOpenDateTime() {
		return LastUIOpenDateTime;
	}

	@XmlElement(name = "Key7")
	public void setLastUIOpenDateTime(String lastUIOpenDateTime) {
		LastUIOpenDateTime = lastUIOpenDateTime;
	}

	public String getLastJenkinsExecutionDateTime() {
		return LastJenkinsExecutionDateTime;
	}

	@XmlElement(name = "Key8")
	public void setLastJenkinsExecutionDateTime(String lastJenkinsExecutionDateTime) {
		LastJenkinsExecutionDateTime = lastJenkinsExecutionDateTime;
	}

}
