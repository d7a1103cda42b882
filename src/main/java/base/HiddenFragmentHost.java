package base;

/** An activity that can show its hidden test screen over the current one. */
public interface HiddenFragmentHost {
    void addHiddenFragment();
}
