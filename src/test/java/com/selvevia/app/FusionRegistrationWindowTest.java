/*
 * Drives the real window in the test JVM. The JavaFX toolkit is started once, and each test then
 * builds a fresh stage through start. onFx runs work on the JavaFX thread and waits for it, and
 * node looks up controls by id. Buttons are fired through runLater, and alert polls the open
 * windows until a dialog with the expected text appears.
 */
package com.selvevia.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window's jobs, built through the real start and driven by firing its buttons. */
class FusionRegistrationWindowTest {

	private Stage stage;

	@BeforeAll
	static void startToolkit() {
		// Without this, closing the last window would shut the toolkit down between tests.
		// Platform.startup may run only once per JVM, so it sits in BeforeAll.
		Platform.setImplicitExit(false);
		Platform.startup(() -> {
		});
	}

	@BeforeEach
	void openWindow() throws Exception {
		// The Stage and the scene graph must be created on the JavaFX thread, so the whole start
		// call runs inside onFx.
		stage = onFx(() -> {
			Stage window = new Stage();
			new FusionRegistration().start(window);
			return window;
		});
	}

	/**
	 * The future carries the action's result or any Throwable, which get rethrows wrapped in an
	 * ExecutionException. After 30 seconds, get throws a TimeoutException. Since runLater tasks
	 * run in order, onFx(() -> null) acts as a barrier for work queued before it.
	 */
	private static <T> T onFx(Callable<T> action) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(action.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	private <T> T node(String id) {
		@SuppressWarnings("unchecked")
		T node = (T) stage.getScene().lookup("#" + id);
		return node;
	}

	private void setText(String id, String text) throws Exception {
		onFx(() -> {
			this.<TextField>node(id).setText(text);
			return null;
		});
	}

	/** Fires the button later, as a click does, since an alert it opens waits on the JavaFX thread. */
	private void click(Button button) {
		Platform.runLater(button::fire);
	}

	/** The open alert whose text starts with the given words, waited for. */
	private static DialogPane alert(String text) throws Exception {
		// Polls up to 100 times, 100 ms apart, for about ten seconds, then returns null so the
		// caller's assertNotNull fails. The window list is read on the JavaFX thread.
		for (int i = 0; i < 100; i++) {
			DialogPane pane = onFx(() -> Window.getWindows().stream().filter(Window::isShowing)
					.map(w -> w.getScene().getRoot()).filter(DialogPane.class::isInstance).map(DialogPane.class::cast)
					.filter(p -> p.getContentText() != null && p.getContentText().startsWith(text)).findFirst().orElse(null));
			if (pane != null) {
				return pane;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private void generate(String ip) throws Exception {
		setText("txttestserveripfxid", ip);
		// The Generate button is found among the root's direct children by its label, not by id;
		// get throws if no such button exists.
		click((Button) stage.getScene().getRoot().getChildrenUnmodifiable().stream()
				.filter(n -> n instanceof Button && "Generate Product ID".equals(((Button) n).getText())).findFirst().get());
		// Waits until the queued click has been handled, so the fields it sets can be read.
		onFx(() -> null);
	}

	@Test
	void generatesTheProductIdAndEnablesBrowseThenRegister() throws Exception {
		String[] ipAndProductId = FusionRegistrationConsoleTest.machineIpAndProductId();
		generate(ipAndProductId[0]);
		assertEquals(ipAndProductId[1], onFx(() -> this.<TextField>node("txtproductidfxid").getText()));
		assertFalse(onFx(() -> this.<Button>node("btnuploadlicence").isDisabled()));

		// Register follows the licence field: any text enables it, and emptying the field disables
		// it again.
		assertTrue(onFx(() -> this.<Button>node("btnregistration").isDisabled()));
		setText("txtlicensekeyfxid", "/tmp/licence.xml");
		assertFalse(onFx(() -> this.<Button>node("btnregistration").isDisabled()));
		setText("txtlicensekeyfxid", "");
		assertTrue(onFx(() -> this.<Button>node("btnregistration").isDisabled()));
	}

	@Test
	void anIpWithNoMacShowsAnErrorAndClearsTheFields() throws Exception {
		generate("127.0.0.1");
		DialogPane pane = alert("Unable to generate product id.");
		assertNotNull(pane);
		// The first line of the alert is the error itself; the second tells the user what to
		// enter.
		assertEquals("Enter valid Test Server IP Address.", pane.getContentText().lines().skip(1).findFirst().get());
		onFx(() -> {
			((Button) pane.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		// A barrier so the handlers run by closing the alert have cleared the fields before they
		// are read.
		onFx(() -> null);
		for (String id : new String[] { "txttestserveripfxid", "txtproductidfxid", "txtlicensekeyfxid" }) {
			assertEquals("", onFx(() -> this.<TextField>node(id).getText()), id);
		}
	}

	@Test
	void registeringALicenceNotMadeWithTheMakersKeyShowsInvalidLicenceKey(@TempDir Path dir) throws Exception {
		Path licence = FusionRegistrationConsoleTest.writeLicenceNotMadeWithTheMakersKey(dir);
		generate(FusionRegistrationConsoleTest.machineIpAndProductId()[0]);
		setText("txtlicensekeyfxid", licence.toString());
		click(node("btnregistration"));
		// Closing this alert ends the program with System.exit, which would end the test JVM: it stays open.
		DialogPane pane = alert("Invalid License Key.");
		assertNotNull(pane);
		// The alert's owner is the main stage, which shows it is tied to the registration window.
		assertEquals(stage, onFx(() -> ((Stage) pane.getScene().getWindow()).getOwner()));
	}
}
