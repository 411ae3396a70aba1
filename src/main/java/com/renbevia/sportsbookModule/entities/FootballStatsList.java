/*
 * Maps numeric football feed event ids to enum constants, feed icons, icon keys, text colours and
 * string resources for display. Every lookup switches on the raw id, so callers can pass the id
 * straight from the feed without building the enum first. Unknown ids fall back to None, the
 * on-target icon, the save icon key, white, or the ball-safe name, depending on the lookup.
 */
package com.renbevia.sportsbookModule.entities;

import android.graphics.Color;
import android.text.Spanned;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;

/**
 * Feed event types keyed by numeric typeId. Declaration order does not follow the ids (RedCard is
 * 2, YellowCard 3), so map through getTypeById, never by ordinal. A new id must also be added to
 * getIcon, getIconValue, getColor and getNameRes.
 */
public enum FootballStatsList {
    Goal(1),
    Corner(4),
    YellowCard(3),
    RedCard(2),
    Penalty(5),
    Substitution(6),
    BallSafe(20),
    DangerousAttack(21),
    KickOff(22),
    GoalKick(23),
    FreeKick(24),
    ThrowIn(25),
    ShotOffTarget(26),
    ShotOnTarget(27),
    Offside(28),
    GoalkeeperSave(29),
    ShotBlocked(30),
    NotStarted(100),
    Finished(108),
    Attack(326),
    None(-1);

    /**
     * Android parses these hex strings into packed colour ints once, when the enum class loads.
     */
    public final static int red = Color.parseColor("#f41630");
    public final static int yellow = Color.parseColor("#f4da16");
    public final static int white = Color.parseColor("#fafafa");

    /**
     * Numeric id used by the feed. None carries -1, which getTypeById reaches only through its
     * default branch.
     */
    private final int typeId;

    private FootballStatsList(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public static FootballStatsList getTypeById(int typeId) {
        // Unknown ids, including -1, return None rather than null.
        switch (typeId) {
            case 1:
                return Goal;
            case 2:
                return RedCard;
            case 3:
                return YellowCard;
            case 4:
                return Corner;
            case 5:
                return Penalty;
            case 6:
                return Substitution;
            case 20:
                return BallSafe;
            case 21:
                return DangerousAttack;
            case 22:
                return KickOff;
            case 23:
                return GoalKick;
            case 24:
                return FreeKick;
            case 25:
                return ThrowIn;
            case 26:
                return ShotOffTarget;
            case 27:
                return ShotOnTarget;
            case 28:
                return Offside;
            case 29:
                return GoalkeeperSave;
            case 30:
                return ShotBlocked;
            case 100:
                return NotStarted;
            case 108:
                return Finished;
            case 326:
                return Attack;

            default:
                return None;
        }
    }

    /**
     * Both card ids share one icon and are told apart by getColor, and dangerous attack (21)
     * reuses the throw-in icon. Icons are read from DataController.iconsConteyner at call time, so
     * that container must be populated first.
     */
    public static Spanned getIcon(int typeId) {
        switch (typeId) {
            case 1:
                return DataController.iconsConteyner.sp_icons_feed_goal;
            case 2:
                return DataController.iconsConteyner.sp_icons_feed_card;
            case 3:
                return DataController.iconsConteyner.sp_icons_feed_card;
            case 4:
                return DataController.iconsConteyner.sp_icons_feed_corner;
            case 5:
                return DataController.iconsConteyner.sp_icons_feed_penalty;
            case 6:
                return DataController.iconsConteyner.sp_icons_feed_substitution;
            case 20:
                return DataController.iconsConteyner.sp_icons_feed_save;
            case 21:
                return DataController.iconsConteyner.sp_icons_feed_throwin;
            case 22:
                return DataController.iconsConteyner.sp_icons_feed_kickoff;
            case 23:
                return DataController.iconsConteyner.sp_icons_feed_goal_kick;
            case 24:
                return DataController.iconsConteyner.sp_icons_feed_free_kick;
            case 25:
                return DataController.iconsConteyner.sp_icons_feed_throwin;
            case 26:
                return DataController.iconsConteyner.sp_icons_feed_off_targ;
            case 27:
                return DataController.iconsConteyner.sp_icons_feed_on_targ;
            case 28:
                return DataController.iconsConteyner.sp_icons_feed_offside;
            case 29:
                return DataController.iconsConteyner.sp_icons_feed_gk_save;
            case 30:
                return DataController.iconsConteyner.sp_icons_feed_shot_blocked;
            case 100:
                return DataController.iconsConteyner.sp_icons_feed_not_started;
            case 108:
                return DataController.iconsConteyner.sp_icons_feed_finished;
            case 326:
                return DataController.iconsConteyner.sp_icons_feed_attack;

            default:
                // Any id not listed shows the on-target icon.
                return DataController.iconsConteyner.sp_icons_feed_on_targ;
        }
    }

    /**
     * Matches getIcon id for id but returns the icon key. Unknown ids fall back to the save key
     * here, not to the on-target icon that getIcon uses.
     */
    public static IconsTypeEnum getIconValue(int typeId) {
        switch (typeId) {
            case 1:
                return IconsTypeEnum.icon_icons_feed_goal;
            case 2:
                return IconsTypeEnum.icon_icons_feed_card;
            case 3:
                return IconsTypeEnum.icon_icons_feed_card;
            case 4:
                return IconsTypeEnum.icon_icons_feed_corner;
            case 5:
                return IconsTypeEnum.icon_icons_feed_penalty;
            case 6:
                return IconsTypeEnum.icon_icons_feed_substitution;
            case 20:
                return IconsTypeEnum.icon_icons_feed_save;
            case 21:
                return IconsTypeEnum.icon_icons_feed_throwin;
            case 22:
                return IconsTypeEnum.icon_icons_feed_kickoff;
            case 23:
                return IconsTypeEnum.icon_icons_feed_goal_kick;
            case 24:
                return IconsTypeEnum.icon_icons_feed_free_kick;
            case 25:
                return IconsTypeEnum.icon_icons_feed_throwin;
            case 26:
                return IconsTypeEnum.icon_icons_feed_off_targ;
            case 27:
                return IconsTypeEnum.icon_icons_feed_on_targ;
            case 28:
                return IconsTypeEnum.icon_icons_feed_offside;
            case 29:
                return IconsTypeEnum.icon_icons_feed_gk_save;
            case 30:
                return IconsTypeEnum.icon_icons_feed_shot_blocked;
            case 100:
                return IconsTypeEnum.icon_icons_feed_not_started;
            case 108:
                return IconsTypeEnum.icon_icons_feed_finished;
            case 326:
                return IconsTypeEnum.icon_icons_feed_attack;

            default:
                return IconsTypeEnum.icon_icons_feed_save;
        }
    }

    /**
     * Only cards get their own colour: 2 gives red, 3 gives yellow, and every other id gives
     * white. This lets the shared card icon be shown in two colours.
     */
    public static int getColor(int typeId) {
        switch (typeId) {
            case 2:
                return red;
            case 3:
                return yellow;
        }
        return white;
    }

    public static int getNameRes(int typeId) {
        switch (typeId) {
            case 1:
                return R.string.goal;
            case 2:
                return R.string.red_card;
            case 3:
                return R.string.yellow_card;
            case 4:
                return R.string.corner_kick;
            case 5:
                return R.string.penalty;
            case 6:
                return R.string.substitution;
            case 20:
                return R.string.ball_safe;
            case 21:
                return R.string.dangerous_attack;
            case 22:
                return R.string.kick_off;
            case 23:
                return R.string.goal_kick;
            case 24:
                return R.string.free_kick;
            case 25:
                return R.string.throw_in;
            case 26:
                return R.string.shot_off_target;
            case 27:
                return R.string.shot_on_target;
            case 28:
                return R.string.offside;
            case 29:
                return R.string.goalkeeper_save;
            case 30:
                return R.string.shot_blocked;
            case 100:
                return R.string.not_started;
            case 108:
                return R.string.finished;
            case 326:
                return R.string.attack;
            default:
                // Unknown ids are printed to standard output and labelled with the ball-safe
                // string.
                System.out.println("NO TYPE: "+typeId);
                return R.string.ball_safe;
        }
    }

}
