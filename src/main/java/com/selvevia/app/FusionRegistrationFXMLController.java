/*
 * Registers a licence for this machine, either from a JavaFX form or from command-line arguments,
 * by tying the licence to a local network interface's MAC address. getMacAddressByIP resolves an
 * IP to a local interface, formats its hardware address and stores it in macaddress. The licence
 * file is an XML document unmarshalled by JAXB whose fields are RSA-decrypted with the embedded
 * public key. The decrypted key is compared with a value derived from macaddress, and on a match
 * the file is copied next to the application code. initialize picks the mode: print a product ID,
 * register from the console, or show the form.
 */
package com.selvevia.app;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The macaddress field is the only state shared between methods: getMacAddressByIP writes it, and
 * both licence checks derive the expected key from it, so a product ID must be generated before a
 * licence is checked.
 */
public class FusionRegistrationFXMLController implements Initializable {
	/**
	 * PEM-armoured RSA public key; decryptMessage strips the armour and line breaks and uses it to
	 * recover each licence field that was encrypted with the matching private key.
	 */
	private static final String FUSION_REGISTRATIONT_LICENCE_PUBLIC_KEY="-----BEGIN PUBLIC KEY-----\n" + 
			"MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAq6SYuKvxuQtN9qTIRD5R\n" + 
			"NTpvH3JkeBri1vf/g7Hecbqx9qrx1m0Vrm40YeK8DtkuNNVi6WlScrXDh3mqsU0a\n" + 
			"5sMk3jQUVc01hKjBI42Av+W+j/dYOwCzKnOVZ3VoMedtgSd4OmcrFHNMqixvzk/b\n" + 
			"crxaua9aiCFecUbpyn9HH8C5cKEVKaPySSIGVCdroLX1VkYWUpB228yNAZOghVsV\n" + 
			"ZJejiU81rrVDkEWrDl4qdFQyOYZnmv8vVsbxWnZI8Fx/L6dj2Lj2fTbyBtY5y09U\n" + 
			"n8e1fpy6tUx4PUK2/Lhyo0HsZTpwszu0gKqyh+1FedE500wXZwovm0ypfG4ZkZC0\n" + 
			"wKQfBWpYzIILmS9djZ4IlbOpnorVmvQdi8DVv0lWZlzrXFppwN03kBaVsNGbDTl6\n" + 
			"MivnrEcFtsvkkIab9l2H7xCss0fCA2louFq3i74pc849ErHcO8yaHYCS8jXgJZG8\n" + 
			"MHrXbEbqyxRBVxB4AK4A6btghzf3In2Y+FNzHevHEO2wbSB+bhS0qOPnPpx4UnyV\n" + 
			"yOTYpPysfxDewSg3k8e7NJz3cdJO6r47XbUQaam4+3+cOlQTe/Jf6CMmD4S6H1h7\n" + 
			"LLQMtj9LOjWy+zZAftvmLV+IPYN8TWcq7UNUhPfyEFv8940SZtRrXPZE3lY2ogwM\n" + 
			"l9gCcJWedGDJb9Y1WQVVDbMCAwEAAQ==\n" + 
			"-----END PUBLIC KEY-----";
    /** The root container. */
    @FXML
    private Pane root;

    /** The txtproductidfxid. */
    @FXML
    private TextField txtproductidfxid;

    /** The txtlicensekeyfxid. */
    @FXML
    private TextField txtlicensekeyfxid;

    /** The txttestserveripfxid. */
    @FXML
    private TextField txttestserveripfxid;

    /** The btn uploadlicence. */
    @FXML
    private Button btnuploadlicence;

    /** The btnregistration. */
    @FXML
    private Button btnregistration;

    /** The lbllicensekeylogofxid. */
    @FXML
    private Label lbllicensekeylogofxid;
    
    /** The macaddress . */
    String macaddress = "";

    /** The Constant logger. */
    private static final Logger logger = LoggerFactory.getLogger(FusionRegistrationFXMLController.class);

    /**
     * Initializes the controller class.
     *
     * @param url the url
     * @param rb  the rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    	// Mode selection: an IP with no file prints the product ID; a file plus an IP registers
    	// from the console; anything else, including a file with no IP, falls through to the form
    	// setup.
    	if(null != FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP && !FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP.trim().isEmpty() && ( null == FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE || FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim().isEmpty()))
    	{
    	   
   		 // Console product-ID mode: the app ends here whether or not the lookup succeeds, so the
   		 // form is never shown.
   		 try {
               String macId = getMacAddressByIP(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP.trim());
               logger.debug("Product ID:" + macId);
               System.out.println("Product ID:" + macId);
               // Platform.exit stops the JavaFX toolkit and System.exit then ends the JVM at once,
               // before the stage can be shown.
               Platform.exit();
               System.exit(0);
           } catch (Exception ex) {
               logger.error("Unable to generate product id.");
               System.out.println("Unable to generate product id.");
               Platform.exit();
               System.exit(0);
           }
    	}
    	else if(null != FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE && !FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim().isEmpty() && null != FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP && !FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP.trim().isEmpty())
    	{
    		// Console registration mode; the temporaries start empty so they are defined even if
    		// decryption stops part way.
    		FusionLicenceDTO fusionLicenceKeyDTO = null;
            String tmpDecryptProjectName = "";
            String tmpDecryptProductKey="";
            String tmpDecryptLicenceKeyType="";
            String tmpDecryptLicenceKey="";
            String tmpDecryptLicenceKeyExpiryDateTime="";
            String tmpLastServerExecutionDateTime="";
            String tmpDecryptLastUIOpenDateTime="";
            String tmpLastJenkinsExecutionDateTime="";
            
            try {
            	System.out.println("Licence file:" + FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim());
                logger.debug("Licence file:" + FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim());
           
                // A missing file becomes a FileNotFoundException whose message is the trimmed path
                // plus a constant suffix; the outer IOException handler prints that message.
                if (new File(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim()).exists()) 
                {
                     try {
                         // JAXB reads the licence XML straight into FusionLicenceDTO; a malformed
                         // file throws here and ends in the generic invalid-licence message.
                         JAXBContext jaxbContext = JAXBContext.newInstance(FusionLicenceDTO.class);
                         Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                         fusionLicenceKeyDTO = (FusionLicenceDTO) jaxbUnmarshaller.unmarshal(new File(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim()));

                         // Every field is decrypted and logged, but only the type, key and expiry
                         // are passed on to the check; a field that fails to decrypt aborts the
                         // whole registration.
                         tmpDecryptProjectName = decryptMessage(fusionLicenceKeyDTO.getProjectName());
                         logger.debug("tmpDecryptProjectName:" + tmpDecryptProjectName);
                         
                         tmpDecryptProductKey=	decryptMessage(fusionLicenceKeyDTO.getProductKey());
                         logger.debug("tmpDecryptProductKey:" + tmpDecryptProductKey);
                         
                         tmpDecryptLicenceKeyType=	decryptMessage(fusionLicenceKeyDTO.getLicenceKeyType());
                         logger.debug("tmpDecryptLicenceKeyType:" + tmpDecryptLicenceKeyType);
                         
                         tmpDecryptLicenceKey=	decryptMessage(fusionLicenceKeyDTO.getLicenceKey());
                         logger.debug("tmpDecryptLicenceKey:" + tmpDecryptLicenceKey);
                         
                         tmpDecryptLicenceKeyExpiryDateTime=	decryptMessage(fusionLicenceKeyDTO.getLicenceKeyExpiryDate());
                         logger.debug("tmpDecryptLicenceKeyExpiryDateTime:" + tmpDecryptLicenceKeyExpiryDateTime);
                        

                         tmpLastServerExecutionDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastServerExecutionDateTime());
                         logger.debug("tmpLastServerExecutionDateTime:" + tmpLastServerExecutionDateTime);
                         
                         tmpDecryptLastUIOpenDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastUIOpenDateTime());
                         logger.debug("tmpDecryptLastUIOpenDateTime:" + tmpDecryptLastUIOpenDateTime);
                         
                         tmpLastJenkinsExecutionDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastJenkinsExecutionDateTime());
                         logger.debug("tmpLastJenkinsExecutionDateTime:" + tmpLastJenkinsExecutionDateTime);
                         
                               //code for getting license key
                             FusionRegistrationLicense fusionRegistrationLicenseObj = new FusionRegistrationLicense();

                             // This lookup fills macaddress as a side effect, and the key
                             // derivation just below depends on that; if the IP has no local
                             // interface the app exits here.
                             try {
                                 String macId = getMacAddressByIP(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP.trim());
                                 logger.debug("Product ID:" + macId);
                                 System.out.println("Product ID:" + macId);
                             } catch (Exception ex) {
                                 logger.error("Unable to upload licence key.Need to check IP Address.");
                                 System.out.println("Unable to upload licence key.Need to check IP Address.");
                                 Platform.exit();
                                 System.exit(0);
                             }
                             // Expected key derivation: transform the MAC string, Encrypt it,
                             // transform the result again, and keep the first 20 characters. A
                             // result shorter than 20 characters throws
                             // StringIndexOutOfBoundsException, which ends as the invalid-licence
                             // message.
                             String license = (fusionRegistrationLicenseObj.transform(fusionRegistrationLicenseObj
                                     .Encrypt(fusionRegistrationLicenseObj.transform(macaddress)))).substring(0, 20);
                             
                             logger.debug("Check licence key values:"+tmpDecryptLicenceKey+","+tmpDecryptLicenceKeyExpiryDateTime+","+license);
                             // On a match this copies the file into place and prints success; on a
                             // mismatch it throws, and the catch blocks below handle the outcome.
                             checkLicenceFromConsole(tmpDecryptLicenceKeyType,tmpDecryptLicenceKey, tmpDecryptLicenceKeyExpiryDateTime, license);
                             Platform.exit();
                     	     System.exit(0);
                          
                     } catch (IOException ioexception) {
                         logger.error("UploadLicenseKey:" + ioexception.getMessage());
                          // Rethrows I/O failures with the RUNTIME_EXCEPTION_MESSAGE text removed
                          // from the message, so the console output shows only the rest of it.
                          throw new IOException(ioexception.getMessage().replace(FusionRegistrationConstant.RUNTIME_EXCEPTION_MESSAGE, "").trim());
                     } catch (Exception ex) {
                         logger.error("UploadLicenseKey:" + ex.getMessage());
                         throw ex;
                     }

                 } else {
                     throw new FileNotFoundException(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim() + FusionRegistrationConstant.FILE_NOT_FOUND_ERROR_MESSAGE);
                 }
            } catch (IOException ioexception) {
                // Only I/O failures print their own message, such as the file-not-found text built
                // above.
                System.out.println(ioexception.getMessage());
            } catch (Exception ex) {
                // Any other failure, including the key mismatch, XML errors and decryption errors,
                // prints the same fixed invalid-licence text.
                System.out.println(FusionRegistrationConstant.FUSION_REGISTRATION_INVALID_LICENSE_KEY_MESSAGE);
            } finally {
            	// The finally block exits in every outcome, so this mode never goes on to the
            	// form.
            	Platform.exit();
                System.exit(0);
            }

    	}
    	else
    	{
        // Form mode: the icon is loaded from the classpath, and a missing resource makes
        // getResourceAsStream return null, which the Image constructor rejects.
        Image licensekeyImage = new Image(getClass().getResourceAsStream(FusionRegistrationConstant.FUSION_REGISTRATION_ICON_PATH + FusionRegistrationConstant.FUSION_REGISTRATION_KEY_ICON_NAME)); //NOI18N
        lbllicensekeylogofxid.setGraphic(new ImageView(licensekeyImage));
    	}

    }

    /**
     * Generate product ID.
     */
    @FXML
    private void generateProductID() {
        // The alert is built up front but shown only on failure; its window exists before showing,
        // so the icon can be set here.
        Alert licensealert = new Alert(Alert.AlertType.ERROR);
        Stage stage = (Stage) licensealert.getDialogPane().getScene().getWindow();
        stage.getIcons()
                .add(new Image(this.getClass().getResource(FusionRegistrationConstant.FUSION_REGISTRATION_ICON_PATH + FusionRegistrationConstant.FUSION_REGISTRATION_ICON_NAME).toString()));
        try {
            // The IP is taken as typed, without trimming, unlike the command-line path.
            String macId = getMacAddressByIP(txttestserveripfxid.getText());
            logger.debug("Product ID:" + macId);
            System.out.println("Product ID:" + macId);
            // The listener is attached before setText so the text change below fires it and
            // enables the upload button when the ID is non-empty.
            checkProductIDTextbox();
            txtproductidfxid.setText(macId);
            // From here on, any change to the licence path field toggles the registration button.
            setUploadButtonStatus();
        } catch (Exception ex) {
            licensealert.setTitle(FusionRegistrationConstant.ALERT_DIALOG_TITLE_ERROR_MESSAGE);
            licensealert.setHeaderText(null);
            licensealert.setContentText("Unable to generate product id.\nEnter valid Test Server IP Address.");
            licensealert.showAndWait();
            // On failure all three fields are cleared; the previous macaddress value, if any,
            // stays in place.
            txttestserveripfxid.clear();
            txtproductidfxid.clear();
            txtlicensekeyfxid.clear();
        }
    }

    /**
     * Check product id textbox.
     */
    private void checkProductIDTextbox() {
        // Keeps the upload button disabled while the product ID field is blank or whitespace only;
        // it reacts to later changes, not to the current text.
        txtproductidfxid.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue,
                    String newValue) {
                if (txtproductidfxid.getText().trim().isEmpty()) {
                    btnuploadlicence.setDisable(true);
                } else {
                    btnuploadlicence.setDisable(false);
                }
            }
        });
    }

    /**
     * Sets the upload button status.
     */
    private void setUploadButtonStatus() {
        // Keeps the registration button disabled while the licence path field is blank or
        // whitespace only.
        txtlicensekeyfxid.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue,
                    String newValue) {
                if (txtlicensekeyfxid.getText().trim().isEmpty()) {
                    btnregistration.setDisable(true);
                } else {
                    btnregistration.setDisable(false);
                }
            }
        });
    }

    /**
     * Upload license key.
     *
     * @throws JAXBException the JAXB exception
     * @throws Exception     the exception
     */
    @FXML
    private void uploadLicenseKey() throws JAXBException, Exception {
    	// Form registration, the counterpart of the console branch in initialize; it reads the
    	// path from the licence field and reports through dialogs instead of standard output.
    	FusionLicenceDTO fusionLicenceKeyDTO = null;
        String tmpDecryptProjectName = "";
        String tmpDecryptProductKey="";
        String tmpDecryptLicenceKeyType="";
        String tmpDecryptLicenceKey="";
        String tmpDecryptLicenceKeyExpiryDateTime="";
        String tmpLastServerExecutionDateTime="";
        String tmpDecryptLastUIOpenDateTime="";
        String tmpLastJenkinsExecutionDateTime="";
        // The window is captured up front so that the error dialogs can be owned by it.
        Stage stage = (Stage) root.getScene().getWindow();
        Alert licensealert = new Alert(Alert.AlertType.ERROR);
        Label licensealertmsglabel = new Label();
        licensealertmsglabel.setWrapText(true);
        try {
            logger.debug("Licence file path:" + txtlicensekeyfxid.getText());
            // If the path does not exist, nothing happens: no dialog is shown and the method
            // simply returns.
            if (new File(txtlicensekeyfxid.getText()).exists()) {
                    try {
                        JAXBContext jaxbContext = JAXBContext.newInstance(FusionLicenceDTO.class);
                        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
                        fusionLicenceKeyDTO = (FusionLicenceDTO) jaxbUnmarshaller.unmarshal(new File(txtlicensekeyfxid.getText()));

                        tmpDecryptProjectName = decryptMessage(fusionLicenceKeyDTO.getProjectName());
                        logger.debug("tmpDecryptProjectName:" + tmpDecryptProjectName);
                        
                        tmpDecryptProductKey=	decryptMessage(fusionLicenceKeyDTO.getProductKey());
                        logger.debug("tmpDecryptProductKey:" + tmpDecryptProductKey);
                        
                        tmpDecryptLicenceKeyType=	decryptMessage(fusionLicenceKeyDTO.getLicenceKeyType());
                        logger.debug("tmpDecryptLicenceKeyType:" + tmpDecryptLicenceKeyType);
                        
                        tmpDecryptLicenceKey=	decryptMessage(fusionLicenceKeyDTO.getLicenceKey());
                        logger.debug("tmpDecryptLicenceKey:" + tmpDecryptLicenceKey);
                        
                        tmpDecryptLicenceKeyExpiryDateTime=	decryptMessage(fusionLicenceKeyDTO.getLicenceKeyExpiryDate());
                        logger.debug("tmpDecryptLicenceKeyExpiryDateTime:" + tmpDecryptLicenceKeyExpiryDateTime);
                       

                        tmpLastServerExecutionDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastServerExecutionDateTime());
                        logger.debug("tmpLastServerExecutionDateTime:" + tmpLastServerExecutionDateTime);
                        
                        tmpDecryptLastUIOpenDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastUIOpenDateTime());
                        logger.debug("tmpDecryptLastUIOpenDateTime:" + tmpDecryptLastUIOpenDateTime);
                        
                        tmpLastJenkinsExecutionDateTime=	decryptMessage(fusionLicenceKeyDTO.getLastJenkinsExecutionDateTime());
                        logger.debug("tmpLastJenkinsExecutionDateTime:" + tmpLastJenkinsExecutionDateTime);
                              
                            FusionRegistrationLicense fusionRegistrationLicenseObj = new FusionRegistrationLicense();

                          
                            // Uses the macaddress left by the last generateProductID call, with
                            // the same transform, Encrypt, transform and 20-character cut as the
                            // console path.
                            String license = (fusionRegistrationLicenseObj.transform(fusionRegistrationLicenseObj
                                    .Encrypt(fusionRegistrationLicenseObj.transform(macaddress)))).substring(0, 20);
                            
                            logger.debug("Check licence key values:"+tmpDecryptLicenceKey+","+tmpDecryptLicenceKeyExpiryDateTime+","+license);
                            // Copies the file and shows success on a match, or throws on a
                            // mismatch, which the catch blocks below handle.
                            checkLicenceFromUI(tmpDecryptLicenceKeyType,tmpDecryptLicenceKey, tmpDecryptLicenceKeyExpiryDateTime, license);
                      
                    } catch (IOException ioexception) {
                        logger.error("UploadLicenseKey:" + ioexception.getMessage());
                         throw new IOException(ioexception.getMessage().replace(FusionRegistrationConstant.RUNTIME_EXCEPTION_MESSAGE, "").trim());
                    } catch (Exception ex) {
                        logger.error("UploadLicenseKey:" + ex.getMessage());
                        throw ex;
                    }
            }
        } catch (IOException ioexception) {
            // I/O failures show their message in a wrapping label so long paths stay readable,
            // then the whole application exits after the dialog is closed.
            licensealert.setTitle(FusionRegistrationConstant.ALERT_DIALOG_TITLE_ERROR_MESSAGE);
            licensealert.setHeaderText(null);
            licensealert.initOwner(stage);
            licensealertmsglabel.setText(ioexception.getMessage());
            licensealert.getDialogPane().setContent(licensealertmsglabel);
            licensealert.showAndWait();
            Platform.exit();
            System.exit(0);
        } catch (Exception ex) {
            // Every other failure, including a key mismatch, shows the fixed invalid-licence text
            // and then exits the application.
            licensealert.setTitle(FusionRegistrationConstant.ALERT_DIALOG_TITLE_ERROR_MESSAGE);
            licensealert.setHeaderText(null);
            licensealert.initOwner(stage);
            licensealert.setContentText(FusionRegistrationConstant.FUSION_REGISTRATION_INVALID_LICENSE_KEY_MESSAGE);
            licensealert.showAndWait();
            Platform.exit();
            System.exit(0);
        }

    }
    /**
     * Check license Key using file 
     * @param tmpxmldecryptlicencetype
     * @param tmpxmldecryptlicensekey
     * @param tmpxmldecryptexpirydatetime
     * @param license
     * @throws IOException
     * @throws Exception
     */
	private void checkLicenceFromUI(String tmpxmldecryptlicencetype, String tmpxmldecryptlicensekey, String tmpxmldecryptexpirydatetime,
			String license) throws IOException, Exception {
		// The stage is needed to own the success dialog and is closed once registration succeeds.
		Stage stage = (Stage) root.getScene().getWindow();
        Alert licensealert = new Alert(Alert.AlertType.ERROR);
        Label licensealertmsglabel = new Label();
        licensealertmsglabel.setWrapText(true);

		try {

			logger.debug("Check licence keys:"+tmpxmldecryptlicensekey+" and "+license);
			// The comparison is exact and case-sensitive; a mismatch throws before any file is
			// touched.
			if (license == null || !license.equals(tmpxmldecryptlicensekey)) {
				throw new Exception("Invalid License Key.");
			}
	            // Resolve the code source location to a file so that its parent directory is where
	            // Framework.exe is checked, deleted and written. toURI handles escaped characters
	            // such as spaces in the path.
	            File licencefilepath = new File(FusionRegistrationFXMLController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	            // The target sits in the parent directory of the code source: beside the jar when
	            // running from a jar, or beside the classes directory when run unpacked.
	            File file = new File(licencefilepath.getParentFile(), FusionRegistrationConstant.FUSION_REGISTRATION_LICENCE_KEY_FILE_NAME);
	            try {
	                logger.debug("Check licence file exist:Framework.exe");
	                // Any existing target is removed first; forceDelete throws if the delete
	                // fails, and that aborts the copy.
	                if (file.exists()) {
	                    logger.debug("Delete (forcefully) licence file:Framework.exe");
	                    org.apache.commons.io.FileUtils.forceDelete(file);
	                    logger.debug("Licence file deletion operation has been completed:Framework.exe");
	                }
	            } catch (Exception ex) {
	                logger.error("Delete (forcefully) licence file:" + ex.getMessage());
	                throw ex;
	            }
		    		
	            /*
	             * copy licence key file next to the application jar as Framework.exe
	             */
	            logger.debug("Copy licence file from source:" + txtlicensekeyfxid.getText() + " to destination:" + FusionRegistrationConstant.FUSION_REGISTRATION_LICENCE_KEY_FILE_NAME);

                // Copies from the path in the text field, which is the same path that was
                // unmarshalled and checked above.
                org.apache.commons.io.FileUtils.copyFile(new File(txtlicensekeyfxid.getText()), file);
	                
               
	            logger.debug("Copy licence file operation has been completed");
	                // The error alert is replaced with an information alert, and the expiry type
	                // and date come from the decrypted licence values.
	                licensealert = new Alert(Alert.AlertType.INFORMATION);
					licensealert.setTitle(FusionRegistrationConstant.ALERT_DIALOG_TITLE_SUCCESS_MESSAGE);
					licensealert.setHeaderText(null);
					licensealert.initOwner(stage);
	                licensealertmsglabel.setText(
	                        FusionRegistrationConstant.FUSION_REGISTRATION_PRODUCT_SUCCESSFULLY_REGISTERED_MESSAGE+"\r\n"+"Licence expiration type: " + tmpxmldecryptlicencetype+"\r\n"+"Licence expiration date: " + tmpxmldecryptexpirydatetime );
	                licensealert.getDialogPane().setContent(licensealertmsglabel);
					licensealert.showAndWait();
					txtlicensekeyfxid.clear();
					// Clearing the field disables the registration button through its listener
					// before the window closes.
					stage.close();
		} catch (Exception ex) {
			logger.error("Check licence key file:" + ex.getMessage());
			throw ex;
		}

	}
	
	/**
	 * Check license key using command line argument
	 * @param tmpxmldecryptlicencetype
	 * @param tmpxmldecryptlicensekey
	 * @param tmpxmldecryptexpirydatetime
	 * @param license
	 * @throws IOException
	 * @throws Exception
	 */
	private void checkLicenceFromConsole(String tmpxmldecryptlicencetype, String tmpxmldecryptlicensekey, String tmpxmldecryptexpirydatetime,
			String license) throws IOException, Exception {
	
		try {

			logger.debug("Check licence keys:"+tmpxmldecryptlicensekey+" and "+license);
			// Same exact match as the form check; on failure this throws before anything on disk
			// changes.
			if (license == null || !license.equals(tmpxmldecryptlicensekey)) {
				throw new Exception("Invalid License Key.");
			}
		    		logger.debug("Check licence file exist:Framework.exe");
		    		// Resolves the same target location as checkLicenceFromUI, so both modes write
		    		// the same file.
		    		File licencefilepath = new File(FusionRegistrationFXMLController.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		    		File file = new File(licencefilepath.getParentFile(), FusionRegistrationConstant.FUSION_REGISTRATION_LICENCE_KEY_FILE_NAME);
		    		try {
		                if (file.exists()) {
		                    logger.debug("Delete (forcefully) licence file:Framework.exe");
		                    org.apache.commons.io.FileUtils.forceDelete(file);
		                    logger.debug("Licence file deletion operation has been completed:Framework.exe");
		                }
		            } catch (Exception ex) {
		            	System.out.println("Delete (forcefully) licence file:" + ex.getMessage());
		                logger.error("Delete (forcefully) licence file:" + ex.getMessage());
		                throw ex;
		            }
	            
	                /*
	                 * copy licence key file next to the application jar as Framework.exe
	                 */
	                logger.debug("Copy licence file from source:" + FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE + " to destination:" + FusionRegistrationConstant.FUSION_REGISTRATION_LICENCE_KEY_FILE_NAME);
                     // The source is the trimmed command-line path that initialize already
                     // confirmed exists.
                     org.apache.commons.io.FileUtils.copyFile(new File(FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE.trim()), file);
	                    
	               
	               
	                logger.debug("Copy licence file operation has been completed");
	                // Success goes to both standard output and the log; the caller then exits.
	                System.out.println(
	                        FusionRegistrationConstant.FUSION_REGISTRATION_PRODUCT_SUCCESSFULLY_REGISTERED_MESSAGE+"\r\n"+"Licence expiration type: " + tmpxmldecryptlicencetype+"\r\n"+"Licence expiration date: " + tmpxmldecryptexpirydatetime);
	                logger.debug(
	                        FusionRegistrationConstant.FUSION_REGISTRATION_PRODUCT_SUCCESSFULLY_REGISTERED_MESSAGE+"\r\n"+"Licence expiration type: " + tmpxmldecryptlicencetype+"\r\n"+"Licence expiration date: " + tmpxmldecryptexpirydatetime );
		    	}
	        
		catch (Exception ex) {
			System.out.println("Check licence key file:" + ex.getMessage());
			logger.error("Check licence key file:" + ex.getMessage());
			throw ex;
		}
		}
	

    /**
     * Select license key.
     * 
     * @param event the event
     */
    @FXML
    private void selectLicenseKey(ActionEvent event) {
        // A single extension filter built from the constant pattern restricts the dialog to
        // licence files.
        List<String> fileChooserFilters = new ArrayList<>();
        fileChooserFilters.add(FusionRegistrationConstant.BROWSE_LICENCE_KEY_FILE_FILTER_XML);
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(FusionRegistrationConstant.BROWSE_LICENCE_KEY_FILE_DIALOG_TITLE);
        FileChooser.ExtensionFilter fileExtensions = new FileChooser.ExtensionFilter(FusionRegistrationConstant.BROWSE_LICENCE_KEY_FILE_FILTERS_DESC, fileChooserFilters);
        fileChooser.getExtensionFilters().add(fileExtensions);
        
        Stage stage = (Stage) root.getScene().getWindow();
        File licensefile = fileChooser.showOpenDialog(stage);
        // Cancelling clears the path, which disables the registration button through its listener.
        if (licensefile != null) {
            txtlicensekeyfxid.setText(licensefile.getPath());
        } else {
            txtlicensekeyfxid.clear();
        }
    }
    
    /**
     * Decrypt message and return string 
     * @param encryptedText  
     * @return decoded string
     * @throws Exception
     */
    private String decryptMessage( String encryptedText) throws Exception{
   	 
    	// Removes the newlines and the BEGIN and END lines so that only the Base64 body remains.
    	String publicKeyContent = FUSION_REGISTRATIONT_LICENCE_PUBLIC_KEY.replaceAll("\\n", "").replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
		KeyFactory kf = KeyFactory.getInstance("RSA");
		// The Base64 body decodes to an X.509 SubjectPublicKeyInfo structure, which KeyFactory
		// turns into the RSA key; this is rebuilt on every call.
		X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyContent));
		RSAPublicKey pubKey	 = (RSAPublicKey) kf.generatePublic(keySpecX509);
        // The plain "RSA" transformation uses the provider's default mode and padding; decrypting
        // with a public key recovers data that was encrypted with the private key.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, pubKey );
        // A null argument fails in Base64 decoding; the plaintext bytes are read with the platform
        // default charset.
        return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText)));
    }
    
    /**
     * Substrings matched against interface display names to exclude virtual or tunnel adapters in
     * isRelevant.
     */
    private final String[] VIRTUAL_ADAPTER_NAMES = new String[] {"VirtualBox","Hyper-V","VMware","VPN"};

    /**
     * Tells whether the interface is up, physical, not loopback and not a known virtual adapter.
     */
    private boolean isRelevant(NetworkInterface networkInterface) throws IOException {
        // Checks run in order and the first failing one returns false; isUp, isVirtual and
        // isLoopback may throw SocketException, which is an IOException.
        if (!networkInterface.isUp()) {
            return false;
        }
        if (networkInterface.isVirtual()) {
            return false;
        }
        if (networkInterface.isLoopback()) {
            return false;
        }
        // The match is a case-sensitive substring test, so an adapter named, for example, "My VPN
        // Adapter" is excluded.
        String name = networkInterface.getDisplayName();
        for (String vName : VIRTUAL_ADAPTER_NAMES) {
            if (name.contains(vName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the mac address by IP.
     *
     * @param ipaddress the ipaddress
     * @return the mac address by IP
     * @throws Exception the exception
     */
    private String getMacAddressByIP(String ipaddress) throws Exception {
        String macId = "";
        try {
            // getByName accepts a literal IP or a host name; getByInetAddress returns null when no
            // local interface owns that address, and the next line then throws
            // NullPointerException, which callers treat as failure.
            NetworkInterface network = NetworkInterface.getByInetAddress(InetAddress.getByName(ipaddress));
            byte[] mac = network.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            // Each byte is written as two upper-case hex digits with a dash between bytes;
            // negative bytes print as unsigned, so {0x0A, (byte)0xFF, 0x2C} gives "0A-FF-2C".
            for (int i = 0; i < mac.length; i++) {
                sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
            }
            FusionRegistrationLicense fusionRegistrationLicenseObj = new FusionRegistrationLicense();
            // An interface with an empty hardware address leaves both macaddress and the returned
            // ID unchanged, and the empty string is returned.
            if (!sb.toString().isEmpty()) {
                macaddress = sb.toString();
                logger.debug("MAC Address before tranform:" + macaddress);
                // The product ID shown to the user is the transformed MAC, while the raw formatted
                // MAC stays in macaddress for key derivation.
                macId = fusionRegistrationLicenseObj.transform(macaddress);
            }
            return macId;
        } catch (Exception ex) {
            // Exceptions pass to the caller unchanged; each caller decides whether to show an
            // alert or exit.
            throw ex;
        }
    }

}
