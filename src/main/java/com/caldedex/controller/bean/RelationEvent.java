/*
 * An event carrying one relation string, which the constructor sets.
 */
package com.caldedex.controller.bean;

public class RelationEvent {

    public RelationEvent(String relation) {
        this.relation = relation;
    }

    public String relation;
}
