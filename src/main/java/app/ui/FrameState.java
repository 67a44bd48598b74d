package app.ui;

public final class FrameState {
    /**
     * Counts the true entries in pocketed, from 0 to 9.
     */
    public final int countPocketed() {
        int c = 0;
        for (int i=0; i<pocketed.length; ++i) {
            if (pocketed[i])
                c++;
        }
        return c;
    }
    /**
     * Copies element by element. A value longer than pocketed throws, and a shorter one leaves the
     * rest unchanged.
     */
    public final void setPocketed(boolean[] value) {
        for (int i = 0; i < value.length; i++) {
			pocketed[i] = value[i];
        }
    }
    /**
     * Same rule as setPocketed, applied to pottedBefore.
     */
    public final void setPottedBefore(boolean[] value) {
        for (int i = 0; i < value.length; i++) {
			pottedBefore[i] = value[i];
        }
    }

    public int player = 0;

	public int inning = 1;

	public int activePlayer = 0;
	public int ballCounter = 0;
	public int rack = 1;

	public boolean isPush = false;
	public boolean isBreak = false;
	public boolean isFoul = false;
	public boolean[] pocketed = { false, false, false, false, false, false, false, false, false };
	public boolean[] pottedBefore = { false, false, false, false, false, false, false, false, false };
}
