package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A game guide in the home page's and the game guide list. gameVideo is a video URL whose
 * frame is the thumbnail; id opens GameGuidanceDetailsActivity as "gameId".
 */
public class HomeGameGuidanceBean implements Serializable {
    private String id;
    private String name;
    private String gameVideo;
    private String growthGoals;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGameVideo() {
        return gameVideo;
    }

    public String getGrowthGoals() {
        return growthGoals;
    }
}
