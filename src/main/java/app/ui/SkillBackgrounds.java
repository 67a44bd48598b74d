package app.ui;

import com.zenritix.count9.R;

/**
 * Row backgrounds of the player list, one per player colour (PlayerStats.colorIndex), in the same
 * order as the PlayerResources tables.
 */
public abstract class SkillBackgrounds {
    // 選手リストの行の背景画像
    public static final int[] backgrounds = new int[]{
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
}
