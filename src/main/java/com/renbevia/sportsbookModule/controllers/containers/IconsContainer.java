/*
 * Turns a JSON asset of glyph strings into icon text, and one font asset into the typeface used
 * for every icon type. load reads the font first and swaps a new map into the static mapper in
 * which each IconsTypeEnum constant points to that one typeface. It then parses the JSON that
 * readAsset returns and uses reflection to copy each string into the instance Spanned field whose
 * name equals the key. Because mapper is static and replaced whole on each call, the last load
 * decides the typefaces for every caller, while the glyph fields belong only to the returned
 * instance.
 */
package com.renbevia.sportsbookModule.controllers.containers;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.EnumMap;
import java.util.Map;

/**
 * Icons drawn as text: each field holds one glyph read from {@value #ICONS_MAP_ASSET}, and
 * {@link #mapper} gives the typeface each {@link IconsTypeEnum} is drawn in (the font at
 * {@value #ICONS_FONT_ASSET}). Field names are the keys of the asset map.
 */
public class IconsContainer {

    public static final String ICONS_MAP_ASSET = "icons/icons_map.json";
    /**
     * Opened by Typeface.createFromAsset outside the try block in load, so a failure there is not
     * wrapped in the IllegalStateException.
     */
    public static final String ICONS_FONT_ASSET = "fonts/icons.ttf";

    /** Typeface of every icon type; filled by {@link #load(Context)}. */
    public static Map<IconsTypeEnum, Typeface> mapper = new EnumMap<>(IconsTypeEnum.class);

    /**
     * Each field from here on is filled only when the JSON map has a key spelled exactly like the
     * field name; renaming a field or a key leaves that field null, with no error.
     */
    public Spanned icon_icons_our_apps;
    public Spanned icon_iconset_betslips;
    public Spanned icon_iconset_cash;
    public Spanned icon_iconset_cashout;
    public Spanned icon_iconset_chain;
    public Spanned icon_iconset_circle;
    public Spanned icon_iconset_close_round;
    public Spanned icon_iconset_delete;
    public Spanned icon_iconset_error;
    public Spanned icon_iconset_feature;
    public Spanned icon_iconset_forward;
    public Spanned icon_iconset_games;
    public Spanned icon_iconset_info_cilce;
    public Spanned icon_iconset_message;
    public Spanned icon_iconset_my_bets;
    public Spanned icon_iconset_open_page;
    public Spanned icon_iconset_opened_page;
    public Spanned icon_iconset_settings;
    public Spanned icon_iconset_sign_in;
    public Spanned icon_iconset_sign_out;
    public Spanned icon_iconset_superbet;
    public Spanned icon_iconset_user;
    public Spanned icon_iconset_user_circle;
    public Spanned icon_iconset_wallet;
    public Spanned icon_iconset_warning;
    public Spanned icon_live_chat;
    public Spanned sp_icons_feed_attack;
    public Spanned sp_icons_feed_card;
    public Spanned sp_icons_feed_corner;
    public Spanned sp_icons_feed_finished;
    public Spanned sp_icons_feed_free_kick;
    public Spanned sp_icons_feed_gk_save;
    public Spanned sp_icons_feed_goal;
    public Spanned sp_icons_feed_goal_kick;
    public Spanned sp_icons_feed_kickoff;
    public Spanned sp_icons_feed_not_started;
    public Spanned sp_icons_feed_off_targ;
    public Spanned sp_icons_feed_offside;
    public Spanned sp_icons_feed_on_targ;
    public Spanned sp_icons_feed_penalty;
    public Spanned sp_icons_feed_save;
    public Spanned sp_icons_feed_shot_blocked;
    public Spanned sp_icons_feed_substitution;
    public Spanned sp_icons_feed_throwin;
    public Spanned sp_icons_lock;

    /**
     * Reads the icon map and the icon font from the assets, fills {@link #mapper} and returns a
     * container whose fields hold the glyphs. A field with no entry in the map stays null.
     */
    public static IconsContainer load(Context context) {
        IconsContainer container = new IconsContainer();
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), ICONS_FONT_ASSET);
        // Filled in a local map and then assigned in one step, so mapper is replaced rather than
        // changed in place.
        Map<IconsTypeEnum, Typeface> typefaces = new EnumMap<>(IconsTypeEnum.class);
        // Every type gets the same typeface, because only one font asset is read.
        for (IconsTypeEnum type : IconsTypeEnum.values()) {
            typefaces.put(type, typeface);
        }
        mapper = typefaces;

        try {
            // A missing asset, a read error, malformed JSON or a reflection failure all end in the
            // catch below.
            JSONObject map = new JSONObject(readAsset(context, ICONS_MAP_ASSET));
            // getDeclaredFields returns only this class's own fields; the check below drops the
            // static asset paths and mapper.
            for (Field field : IconsContainer.class.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // The type test uses !=, so only fields declared exactly as Spanned qualify; a
                // field typed as SpannableString or CharSequence would be skipped.
                if (Modifier.isStatic(modifiers) || field.getType() != Spanned.class) {
                    continue;
                }
                // A missing key yields the null fallback, and the field keeps its null.
                String glyph = map.optString(field.getName(), null);
                if (glyph != null) {
                    // The fields are public, so set works without setAccessible; SpannableString
                    // is a Spanned, which matches the type checked above.
                    field.set(container, new SpannableString(glyph));
                }
            }
        } catch (Exception e) {
            // A partly filled container is dropped: the caller gets this exception instead of a
            // result.
            throw new IllegalStateException("Cannot read " + ICONS_MAP_ASSET, e);
        }
        return container;
    }

    /**
     * Reads the whole asset into memory and returns it as text.
     */
    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies chunks of up to 4096 bytes until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decodes only once every byte is collected, so a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream even when reading fails; the exception still reaches load.
            in.close();
        }
    }
}
