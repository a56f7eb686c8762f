/*
 * Read-only row of three text values with getters only; all stay null unless filled by reflection.
 */
package com.zentenex.gowoli.Home.Bean;

public class music_player_listBean {
    private String xuhao;

    private String name;

    private String geshou;

    public String getXuhao() {
        return xuhao;
    }

    public String getName() {
        return name;
    }

    public String getGeshou() {
        return geshou;
    }
}
