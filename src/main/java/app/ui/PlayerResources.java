/*
 * Holds four parallel tables of nine resource IDs each: main, item and title drawables and a color
 * per player slot. Entries at the same index carry the same numeric suffix, so the four arrays
 * must keep the same length and order. It also provides a static transform that rewrites a string
 * char by char.
 */
package app.ui;

import com.zenritix.count9.R;

/**
 * Abstract with only static members, so it is used through the class and never instantiated
 * directly.
 */
public abstract class PlayerResources {
    // ゲームのプレイヤー画像
    public static final int[] mainIcons = new int[]{
            R.drawable.player_main_00,
            R.drawable.player_main_01,
            R.drawable.player_main_02,
            R.drawable.player_main_03,
            R.drawable.player_main_04,
            R.drawable.player_main_05,
            R.drawable.player_main_06,
            R.drawable.player_main_07,
            R.drawable.player_main_08,
    };
    // ゲームのアイテム画像
    public static final int[] itemIcons = new int[]{
            R.drawable.player_item_00,
            R.drawable.player_item_01,
            R.drawable.player_item_02,
            R.drawable.player_item_03,
            R.drawable.player_item_04,
            R.drawable.player_item_05,
            R.drawable.player_item_06,
            R.drawable.player_item_07,
            R.drawable.player_item_08,
    };
    // ゲームのタイトル画像
    public static final int[] titleIcons = new int[]{
            R.drawable.player_title_00,
            R.drawable.player_title_01,
            R.drawable.player_title_02,
            R.drawable.player_title_03,
            R.drawable.player_title_04,
            R.drawable.player_title_05,
            R.drawable.player_title_06,
            R.drawable.player_title_07,
            R.drawable.player_title_08,
    };
    // プレイヤーカラー
    public static final int[] playerColors = new int[]{
            R.color.playerE_00,
            R.color.playerE_01,
            R.color.playerE_02,
            R.color.playerE_03,
            R.color.playerE_04,
            R.color.playerE_05,
            R.color.playerE_06,
            R.color.playerE_07,
            R.color.playerE_08,
    };

    /**
     * Walks src one char at a time: chars equal to 0x304F or 0x3048 are left as they are, and
     * every other char is XORed with 0x3042. The result therefore always has the same length as
     * src, and a null src throws NullPointerException at toCharArray.
     */
    public static String decodeText(String src) {
        char[] chars = src.toCharArray();
        for (int ix=0; ix< chars.length; ++ix) {
            if (chars[ix] == 0x304F)
                chars[ix] = 0x304F;
            else if (chars[ix] == 0x3048)
                chars[ix] = 0x3048;
            else
                chars[ix] = (char) (chars[ix] ^ 0x3042);
        }
        return String.valueOf(chars);
    }
}
