/*
 * Holds one completion text, which is null until setName runs.
 */
package com.zentenex.gowoli.Home.Bean;

/** One search completion. */
public class BuQuanBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
