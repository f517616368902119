/*
 * Details of one game guide that can only be read: name, gameVideo, growthGoals and introduce are
 * text, and isCollection is a flag. Serializable, so the whole guide can be passed as one object.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A game guide's details. isCollection tells whether the user collected it.
 */
public class GameDetailBean implements Serializable {
    private String name;
    private String gameVideo;
    private String growthGoals;
    private String introduce;
    private boolean isCollection;

    public String getName() {
        return name;
    }

    public String getGameVideo() {
        return gameVideo;
    }

    public String getGrowthGoals() {
        return growthGoals;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Read through getIsCollection, not an is-prefixed getter.
     */
    public boolean getIsCollection() {
        return isCollection;
    }
}
