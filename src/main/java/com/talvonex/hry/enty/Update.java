package com.talvonex.hry.enty;

/**
 * One line of text in a list: a note of an app update, or a choice in a type list.
 */
public class Update {
    private String cons;

    public Update() {
    }

    public Update(String cons) {
        this.cons = cons;
    }

    public String getCons() {
        return cons;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }
}
