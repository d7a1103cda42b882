package membership;

/** An activity whose content a screen of it may ask to reload. */
public interface Refreshable {
    void refresh();
}
