/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.caldedex.controller.event;

public class PersonalCenterEvent {
    public PersonalCenterEvent() {

    }
}
