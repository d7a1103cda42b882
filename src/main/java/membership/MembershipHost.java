package membership;

/** An activity that can open the membership page when a screen of it asks. */
public interface MembershipHost {
    void openMembership();
}
