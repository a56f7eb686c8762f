/*
 * Pairs an arbitrary payload with an int flag, both fixed at construction and exposed only through
 * getters.
 */
package com.zentenex.gowoli.utils.Message;

public class UpdateUI {

    private Object Data;
    private int Flag ;

    public UpdateUI(Object object , int flag) {
        this.Data = object;
        this.Flag = flag;
    }

    public Object getData(){
        return Data;
    }

    public int getFlag(){
        return Flag;
    }
}
