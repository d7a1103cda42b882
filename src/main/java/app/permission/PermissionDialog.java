/*
 * Shows a dialog listing permission images, built from a PermissionParam and a click listener that
 * the confirm button triggers before the dialog closes. onCreate fills a sectioned RecyclerView
 * adapter with an image section for required permissions if there are any, an image section plus a
 * fixed description row for optional ones if there are any, and a notice row that is always last.
 * Each image section turns permission names into drawable names through string resources on the
 * param's activity. show routes through ImmersiveModeHelper, and the dialog appears only when that
 * helper runs ShowLambda.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatDialog;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.ssgamelib.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import schedule.ImmersiveModeHelper;

@SuppressLint({"ViewConstructor"})
public final class PermissionDialog extends AppCompatDialog {
    public final PermissionParam param;
    public final View.OnClickListener clickListener;
    public SectionedRecyclerViewAdapter sectionAdapter;

    // Null-checks param ahead of the super call, because the constructor reads param.activity
    // inside that call's argument list and a null would otherwise fail without a named parameter.
    private static PermissionParam requireParam(PermissionParam param) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(param, "param");
        return param;
    }

    // Builds section parameters with both an item layout and a header layout, so each ImageSection
    // gets a title row above its images.
    private static SectionParameters itemWithHeader(int itemResourceId, int headerResourceId) {
        SectionParameters.Builder builder = new SectionParameters.Builder(itemResourceId);
        builder.headerResourceId = headerResourceId;
        return new SectionParameters(builder);
    }

    public PermissionDialog(PermissionParam param, View.OnClickListener onClickListener) {
        super(requireParam(param).activity, 0);
        this.param = param;
        this.clickListener = onClickListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        this.getDelegate().requestWindowFeature(1);
        this.setContentView(R.layout.sspermission_dialog);
        View viewById = this.findViewById(R.id.permission_main);
        kotlin.jvm.internal.Intrinsics.checkNotNull(viewById);
        RelativeLayout relativeLayout = (RelativeLayout) viewById;
        View viewById2 = this.findViewById(R.id.confirm);
        kotlin.jvm.internal.Intrinsics.checkNotNull(viewById2);
        ((ImageButton) viewById2).setOnClickListener(new ConfirmClickListener(this));
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        // Sections are added in display order, and an empty list adds nothing. Example: empty
        // required and two optional names give three sections: optional images, description,
        // notice.
        if (!param.requiredPerms.isEmpty()) {
            List<String> requiredPerms = this.param.requiredPerms;
            sectionAdapter.addSection(new ImageSection(R.drawable.sspermission_required_title, requiredPerms));
        }

        if (!param.optionalPerms.isEmpty()) {
            List<String> optionalPerms = this.param.optionalPerms;
            sectionAdapter.addSection(new ImageSection(R.drawable.sspermission_optional_title, optionalPerms));
            sectionAdapter.addSection(new OptionDescriptionSection());
        }

        // Added unconditionally, so the adapter always holds at least this one section.
        sectionAdapter.addSection(new NoticeSection());
        this.sectionAdapter = sectionAdapter;
        // If the layout has no recyclerview, recyclerView stays null and the checkNotNull at the
        // end throws, so onCreate fails with an exception.
        View viewById3 = this.findViewById(R.id.recyclerview);
        RecyclerView recyclerView = (RecyclerView) viewById3;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            SectionedRecyclerViewAdapter adapter = this.sectionAdapter;
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sectionAdapter");
                throw null;
            }
        } else {
            recyclerView = null;
        }

        kotlin.jvm.internal.Intrinsics.checkNotNull(recyclerView);
    }

    @Override
    public final void show() {
        // The superclass show is not called here; the dialog appears only when the helper invokes
        // ShowLambda.
        ImmersiveModeHelper.applyImmersive(this, this.param.activity, new ShowLambda());
    }

    // Shows the dialog through the superclass once the helper has prepared the window.
    private final class ShowLambda extends Lambda implements Function0 {
        ShowLambda() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // The qualified super call reaches AppCompatDialog.show and bypasses the overridden
            // show above, which would route back through the helper again.
            PermissionDialog.super.show();
            return Unit.INSTANCE;
        }
    }

    // One section per permission list: a header showing a title drawable and one row per resolved
    // image name.
    public final class ImageSection extends Section {
        public int iconResId;
        /**
         * Drawable names resolved in the constructor; its size is the section's item count, which
         * can be smaller than the permission list it came from.
         */
        public ArrayList imageNames;

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new TitleHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View v) {
            return new ItemHolder(v);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
            ((TitleHolder) viewHolder).titleImage.setImageResource(this.iconResId);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            // Looks up the stored name as a drawable in the activity's package; the name came from
            // a string resource, so renaming a drawable means updating that string as well.
            int imageResId = PermissionDialog.this.param.activity.getResources().getIdentifier((String) this.imageNames.get(i), "drawable", PermissionDialog.this.param.activity.getPackageName());
            itemHolder.imageView.setImageResource(imageResId);
        }

        @Override
        public int getContentItemsTotal() {
            return this.imageNames.size();
        }

        /**
         * For each permission name, looks up a string resource named with the name plus _IMAGE.
         * Names without one (identifier 0) are skipped, and the string's value is kept as a
         * drawable name. Example: names X and Y with only X_IMAGE defined give one item.
         */
        public ImageSection(int iconResId, List<String> paramNames) {
            super(itemWithHeader(R.layout.sspermission_item, R.layout.sspermission_header));
            this.iconResId = iconResId;
            this.imageNames = new ArrayList<>();
            kotlin.jvm.internal.Intrinsics.checkNotNull(paramNames);

            for (String name : paramNames) {
                int getResourceId = PermissionDialog.this.param.activity.getResources().getIdentifier(name + "_IMAGE", "string", PermissionDialog.this.param.activity.getPackageName());
                if (getResourceId != 0) {
                    ArrayList names = this.imageNames;
                    String string = PermissionDialog.this.param.activity.getString(getResourceId);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "param.activity.getString(imageResId)");
                    names.add(string);
                }
            }
        }
    }

    // Looks up the row's imgItem view once at creation, so each bind only sets the image.
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView imageView;

        public ItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            View view = rootView.findViewById(R.id.imgItem);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "rootView.findViewById(R.id.imgItem)");
            this.imageView = (ImageView) view;
        }
    }

    public final class TitleHolder extends RecyclerView.ViewHolder {
        public final ImageView titleImage;

        public TitleHolder(View view) {
            super(view);
            View titleView = view.findViewById(R.id.ivTitle);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.ivTitle)");
            this.titleImage = (ImageView) titleView;
        }
    }

    // Single headerless row inflated from the option description layout; binding sets nothing, so
    // its content comes from the layout alone.
    public final class OptionDescriptionSection extends Section {
        @Override
        public int getContentItemsTotal() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new OptionDescriptionHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            OptionDescriptionHolder holder = (OptionDescriptionHolder) viewHolder;
        }

        public OptionDescriptionSection() {
            super(new SectionParameters(new SectionParameters.Builder(R.layout.sspermission_option_description)));
        }
    }

    public final class OptionDescriptionHolder extends RecyclerView.ViewHolder {
        public OptionDescriptionHolder(View view) {
            super(view);
            View descriptionView = view.findViewById(R.id.ivOptionDesc);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(descriptionView, "view.findViewById(R.id.ivOptionDesc)");
            ImageView descriptionImage = (ImageView) descriptionView;
        }
    }

    // Same shape as OptionDescriptionSection: one headerless row whose content comes only from the
    // notice layout.
    public final class NoticeSection extends Section {
        @Override
        public int getContentItemsTotal() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new NoticeHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            NoticeHolder holder = (NoticeHolder) viewHolder;
        }

        public NoticeSection() {
            super(new SectionParameters(new SectionParameters.Builder(R.layout.sspermission_notice)));
        }
    }

    public final class NoticeHolder extends RecyclerView.ViewHolder {
        public NoticeHolder(View view) {
            super(view);
            View noticeView = view.findViewById(R.id.ivNotice);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noticeView, "view.findViewById(R.id.ivNotice)");
            ImageView noticeImage = (ImageView) noticeView;
        }
    }
}
