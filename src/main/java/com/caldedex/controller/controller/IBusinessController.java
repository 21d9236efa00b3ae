package com.caldedex.controller.controller;

/**
 * Marker for the business controllers; HttpBusinessStore keeps the one that created it.
 */
public interface IBusinessController {
}
