package app.ui;

public final class FrameState {
    /**
     * Counts the true entries in pins, from 0 to 9.
     */
    public final int countPins() {
        int c = 0;
        for (int i=0; i<pins.length; ++i) {
            if (pins[i])
                c++;
        }
        return c;
    }
    /**
     * Copies element by element. A value longer than pins throws, and a shorter one leaves the
     * rest unchanged.
     */
    public final void setPins(boolean[] value) {
        for (int i = 0; i < value.length; i++) {
			pins[i] = value[i];
        }
    }
    /**
     * Same rule as setPins, applied to bonusPins.
     */
    public final void setBonus(boolean[] value) {
        for (int i = 0; i < value.length; i++) {
			bonusPins[i] = value[i];
        }
    }

    public int pinsKnocked = 0;

	public int frameNo = 1;

	public int hits = 0;
	public int misses = 0;
	public int rolls = 1;

	public boolean isStrike = false;
	public boolean isSpare = false;
	public boolean isFinished = false;
	public boolean[] pins = { false, false, false, false, false, false, false, false, false };
	public boolean[] bonusPins = { false, false, false, false, false, false, false, false, false };
}
