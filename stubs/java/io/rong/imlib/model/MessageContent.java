/*
 * Stand-in for the RongCloud IM client (io.rong.imlib / io.rong.message), a push/IM service that
 * can't be had here: a plain in-process stand-in with only the members this app uses.
 */
package io.rong.imlib.model;

/**
 * Base of every kind of message body (text, rich content, ...).
 */
public abstract class MessageContent {
}
