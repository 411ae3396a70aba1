package com.renbevia.sportsbookModule.entities.event_types;

import com.renbevia.sportsbookModule.R;

/**
 * Live tennis events the match tracker animates, by the feed's type id (the stand-in's
 * post_live_event takes these ids for the tennis game).
 */
public enum TennisEventTypes {
    POINT(1, R.string.tennis_point),
    ACE(2, R.string.tennis_ace),
    FAULT(3, R.string.tennis_fault),
    BALL_IN_PLAY(4, R.string.tennis_ball_in_play);

    private final int typeId;
    private final int nameRes;

    TennisEventTypes(int typeId, int nameRes) {
        this.typeId = typeId;
        this.nameRes = nameRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /** The event for a feed type id, or null when the id is unknown. */
    public static TennisEventTypes getByTypeId(int typeId) {
        for (TennisEventTypes type : values()) {
            if (type.typeId == typeId) {
                return type;
            }
        }
        return null;
    }
}
