/*
 * Holds one hot search word, which is null until setName runs.
 */
package com.zentenex.gowoli.Home.Bean;

/** One hot search word. */
public class HotSearchBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
