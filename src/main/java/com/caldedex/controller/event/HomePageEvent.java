package com.caldedex.controller.event;

/**
 * Switches the main screen to the home tab.
 */
public class HomePageEvent {
}
