package app.chat.ui2;

public final class AdClosedListener implements e.d.b.f.a.g.a {
    public final HomeFragment owner;

    public AdClosedListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void a(e.d.b.f.a.g.p result) {
        // Every completion clears reviewInfo, whatever the result.
        owner.reviewInfo = null;
    }
}
