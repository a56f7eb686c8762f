// Stand-in for the city picker's DistrictBean (com.lljjcoder, not served): a picked place; toString() gives its name.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
