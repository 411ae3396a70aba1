package com.renbevia.sportsbookModule.entities.event_types;

import com.renbevia.sportsbookModule.entities.FootballStatsList;

/**
 * Live soccer events the match tracker animates, each tied to the FootballStatsList entry that
 * names and colours it. Kick events also carry the SoccerKickType that SoccerAnimations.kickAnim
 * takes.
 */
public enum SoccerEventTypes {
    GOAL(FootballStatsList.Goal, null),
    CORNER(FootballStatsList.Corner, null),
    YELLOW_CARD(FootballStatsList.YellowCard, null),
    RED_CARD(FootballStatsList.RedCard, null),
    PENALTY(FootballStatsList.Penalty, SoccerKickType.PENALTY),
    SUBSTITUTION(FootballStatsList.Substitution, null),
    BALL_SAFE(FootballStatsList.BallSafe, null),
    DANGEROUS_ATTACK(FootballStatsList.DangerousAttack, null),
    KICK_OFF(FootballStatsList.KickOff, null),
    GOAL_KICK(FootballStatsList.GoalKick, SoccerKickType.GOAL_KICK),
    FREE_KICK(FootballStatsList.FreeKick, SoccerKickType.FREE_KICK),
    THROW_IN(FootballStatsList.ThrowIn, null),
    SHOT_OFF_TARGET(FootballStatsList.ShotOffTarget, null),
    SHOT_ON_TARGET(FootballStatsList.ShotOnTarget, null),
    OFFSIDE(FootballStatsList.Offside, null),
    GOALKEEPER_SAVE(FootballStatsList.GoalkeeperSave, null),
    SHOT_BLOCKED(FootballStatsList.ShotBlocked, null),
    NOT_STARTED(FootballStatsList.NotStarted, null),
    FINISHED(FootballStatsList.Finished, null),
    ATTACK(FootballStatsList.Attack, null),
    NONE(FootballStatsList.None, null);

    /**
     * The three set pieces kickAnim draws.
     */
    public enum SoccerKickType {
        FREE_KICK, GOAL_KICK, PENALTY
    }

    private final FootballStatsList stats;
    private final SoccerKickType kickType;

    SoccerEventTypes(FootballStatsList stats, SoccerKickType kickType) {
        this.stats = stats;
        this.kickType = kickType;
    }

    public int getTypeId() {
        return stats.getTypeId();
    }

    /**
     * The set piece of this event, or null when it is not a kick.
     */
    public SoccerKickType getKickType() {
        return kickType;
    }

    /**
     * The event for a feed type id (the ids of FootballStatsList); unknown ids give NONE.
     */
    public static SoccerEventTypes getByTypeId(int typeId) {
        FootballStatsList stats = FootballStatsList.getTypeById(typeId);
        for (SoccerEventTypes type : values()) {
            if (type.stats == stats) {
                return type;
            }
        }
        return NONE;
    }
}
