/*
 * Starts the registration window: main copies up to two command-line arguments into shared static
 * fields before launch, and launch then calls start on the JavaFX thread to build the stage from
 * the FXML view, title and icon.
 */
package com.selvevia.app;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class FusionRegistration extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		// Loading the view creates the controller, whose initialize runs the console modes.
		Parent root = FXMLLoader.load(getClass().getResource(FusionRegistrationConstant.FUSION_REGISTRATION_FXML_NAME));
		stage.setTitle(FusionRegistrationConstant.FUSION_REGISTRATION_TITLE_NAME);
		stage.getIcons().add(new Image(getClass().getResource(FusionRegistrationConstant.FUSION_REGISTRATION_ICON_PATH + FusionRegistrationConstant.FUSION_REGISTRATION_ICON_NAME).toString()));
		stage.setScene(new Scene(root));
		stage.show();
	}

	public static void main(String[] args) {
		// The first argument becomes the IP and the second the licence file path; if either is
		// absent, its field keeps its value and the window still opens.
		if (args.length > 0) {
			FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_IP = args[0];
		}
		if (args.length > 1) {
			FusionRegistrationConstant.COMMANDLINE_ARGUMENT_AS_FILE = args[1];
		}
		launch(args);
	}
}
