/*
 * Test Xlet: startApp builds GUI resources from MENU/TesterMenu.xml under the jar root, then opens
 * and activates the ButtonMenuPage named MenuTester. createMenus first sets logger flags, the jar
 * name and the fonts, and only then builds resources and the page.
 */
package com.lanredor.bluray.disney.vault;

import java.io.File;

import unnamed.BaseXlet;
import unnamed.ButtonMenuPage;
import unnamed.Environment;
import unnamed.FontLoader;
import unnamed.GuiResourceBuilder;
import unnamed.Logger;
import unnamed.Menu;

/**
 * This class creates an Xlet for testing purposes.
 */
public class TesterXlet extends BaseXlet {
	public TesterXlet() {
		super();
	}

	public void startApp() {
		createMenus();
	}

	public void createMenus() {
		//set default flags FOR TESTING PURPOSES
		Logger.addFlags(-1);
		//set default disc id
		Environment.setJarName("00003");
		loadFonts();
		// Builds jarRoot/MENU/TesterMenu.xml with the platform separator.
		String filename = Environment.getJarRoot()+ File.separator;
		filename = filename + "MENU";
		filename = filename + File.separator;
		filename = filename + "TesterMenu.xml";
		GuiResourceBuilder.getInstance().build(filename);
		// The page is created after the build and is opened before it is activated, both with
		// effect 0.
		Menu mnuSettings = new ButtonMenuPage("MenuTester");
		mnuSettings.open(0);
		mnuSettings.activate(0);
	}

	public void destroyApp() {
		Logger.log("end MainXlet");
	}


	public void loadFonts() {
		FontLoader.getInstance().loadFonts(Environment.getJarRoot());
	}

}
