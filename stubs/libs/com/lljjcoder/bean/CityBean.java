// Stand-in for the city picker's CityBean (com.lljjcoder, not served): a picked place; toString() gives its name.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
