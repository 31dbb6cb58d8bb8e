/*
 * Shows nine incident groups in an expandable list, with a checkbox on every group and sub
 * category row, and forwards the chosen incident type codes and names to the next activity.
 * onCreate reads the dates, the period, the earlier selection and, for each group, its sub
 * category names plus a code map rebuilt from parallel key and value lists. setupReferences turns
 * these into the parent and child map lists that the adapter draws. The checkbox listeners keep
 * each row's "is_checked" flag, selectedIncidentTypeCodes and checkednameslist in step; all three
 * are shared with the inner adapter. The child at position p takes the p-th code of its group's
 * map.
 */
package com.melletor.datavis1.FireAnalysis.Filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarFilterMapActivity;
import com.melletor.datavis1.FireAnalysis.Activities.FireAnalysisBarFilterMapClearActivity;
import com.melletor.datavis1.FireAnalysis.Filter.Model.DataItem;
import com.melletor.datavis1.FireAnalysis.Filter.Model.SubCategoryItem;
import com.melletor.datavis1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one adapter instance is ever made, in setupReferences, and onCreate calls that last, so the
 * Clear all handler expects it to exist before any button can be clicked.
 */
public class FMaincheckedActivity extends Activity {
    private ExpandableListView lvCategory;
    /**
     * Intermediate model objects that setupReferences builds before flattening them into string
     * maps. arSubCategory is reassigned once per group, so after setup it refers only to the last
     * group's items.
     */
    private ArrayList<DataItem> arCategory;
    private ArrayList<SubCategoryItem> arSubCategory;
    private MyCategoriesExpandableListAdapter myCategoriesExpandableListAdapter;
    /**
     * One map per group with the keys category_id, category_name and is_checked ("YES" or "NO").
     * The adapter and ConstantManager hold this same list object, so a flag written through any of
     * them is seen by all three.
     */
    private ArrayList<HashMap<String, String>> parentItems;
    /**
     * One list of child maps per group, indexed like parentItems. Each child map has sub_id,
     * sub_category_name, category_id and is_checked.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> childItems;
    private Button applybtn, clearallbtn, cancelbtn;
    /**
     * Read from the "periodtext" boolean extra. Both Apply and Clear all forward it unchanged
     * under the same key.
     */
    boolean customclicked = false;
    /**
     * The codes currently chosen. onCreate replaces the empty initial list with the
     * "selectedincidenttypecode" extra, so if that extra is missing the field becomes null and the
     * first add or remove in a listener throws.
     */
    ArrayList<String> selectedIncidentTypeCodes = new ArrayList<>();
    String maincategory, subcategory, startDate, endDate, period;
    /**
     * Must hold at least nine names, because setupReferences reads indexes 0 to 8 and would throw
     * IndexOutOfBoundsException on a shorter list.
     */
    ArrayList<String> maincategorieslist = new ArrayList<>();
    ArrayList<String> falsecallSubCategories = new ArrayList<>();
    /**
     * A LinkedHashMap keeps keys in insertion order, so values() lists codes in the same order as
     * the caller's key list. That order is what lets a child position index into it. The fixed
     * group index of each map is 0 false call, 1 fire explosion, 2 good intent call, 3 hazardous
     * condition, 4 overpressure rupture, 5 rescue call, 6 service call, 7 severe weather, 8
     * special type complaint.
     */
    Map<String, String> falsecallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> fireExplosionsubcategories = new ArrayList<>();
    Map<String, String> fireExplosionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> goodIntentCallsubcategories = new ArrayList<>();
    Map<String, String> goodIntentCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> hazardousConditionsubcategories = new ArrayList<>();
    Map<String, String> hazardousConditionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> overpressureRupturesubcategories = new ArrayList<>();
    Map<String, String> overpressureRuptureITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> rescueCallsubcategories = new ArrayList<>();
    Map<String, String> rescueCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> serviceCallsubcategories = new ArrayList<>();
    Map<String, String> serviceCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> severeweathersubcategories = new ArrayList<>();
    Map<String, String> severeweatherITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> specialtypeComplaintsubcategories = new ArrayList<>();
    Map<String, String> specialtypeComplaintITCmap = new LinkedHashMap<String, String>();
    /**
     * Clear all sends this list under the "checkednames" key, while Apply sends checkednameslist
     * under that same key. Apart from that it is only logged.
     */
    ArrayList<String> checkednames = new ArrayList<>();
    /**
     * Names of the chosen sub categories. onCreate replaces it with the "checkednames" extra, and
     * getChildView matches it case-insensitively against row names to restore checks.
     */
    ArrayList<String> checkednameslist = new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);

        Log.i("DevLog", "Class name " + this.getClass().getSimpleName());

        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Intent intent = getIntent();
        // getExtras() returns null when the caller set no extras, and every read below
        // dereferences b, so this screen must always be started with its extras filled in.
        Bundle b = intent.getExtras();
        // The start date is read under "startdate" but written back as "startDate" by both Apply
        // and Clear all.
        startDate = b.getString("startdate");
        endDate = b.getString("endDate");
        period = b.getString("period");
        // maincategory and subcategory are not used for drawing here. They are only carried
        // through to the next activity under the same keys.
        maincategory = b.getString("maincategory");
        subcategory = b.getString("subcategory");
        checkednameslist = b.getStringArrayList("checkednames");
        selectedIncidentTypeCodes = b.getStringArrayList("selectedincidenttypecode");
        // Bundle.getBoolean returns false when the key is absent.
        customclicked = b.getBoolean("periodtext");

        Log.i("DevLog", "checkednameslist" + checkednameslist);
        Log.i("DevLog", "selectedIncidentTypeCodes" + selectedIncidentTypeCodes);
        maincategorieslist = b.getStringArrayList("maincategorieslist");
        falsecallSubCategories = b.getStringArrayList("falsecallsubcategories");

        // each incident type code map arrives as parallel key and value lists
        List keys = (List) intent.getSerializableExtra("falsecallkeys");
        // Keys and values are paired by index, so the values list needs at least as many entries
        // as keys. size() is called directly on each key list, so a missing key extra throws
        // NullPointerException.
        List values = (List) intent.getSerializableExtra("falsecallvalues");

        // The raw lists yield Object elements, so the map is cast to raw Map to accept them. A
        // repeated key overwrites its earlier value in place and leaves the map shorter than the
        // key list. For example, keys [A, B, A] with values [v0, v1, v2] give the values order
        // [v2, v1], which shifts the codes for later positions.
        for(int m=0;m<keys.size();m++)
        {
            ((Map) falsecallITCmap).put(keys.get(m), values.get(m));
        }

        // The same pattern of name list, key list and value list repeats for groups 1 to 8. Each
        // sub category list must line up, position by position, with its group's key list.
        fireExplosionsubcategories = b.getStringArrayList("fireExplosionsubcategories");

        List fireexpkeys = (List) intent.getSerializableExtra("fireExplosionkeys");
        List fireexpvalues = (List) intent.getSerializableExtra("fireExplosionvalues");

        for(int m=0;m<fireexpkeys.size();m++)
        {
            ((Map) fireExplosionITCmap).put(fireexpkeys.get(m), fireexpvalues.get(m));
        }

        goodIntentCallsubcategories = b.getStringArrayList("goodIntentCallsubcategories");
        List goodIntentCallkeys = (List) intent.getSerializableExtra("goodIntentCallkeys");
        List goodIntentCallvalues = (List) intent.getSerializableExtra("goodIntentCallvalues");

        for(int m=0;m<goodIntentCallkeys.size();m++)
        {
            ((Map) goodIntentCallITCmap).put(goodIntentCallkeys.get(m), goodIntentCallvalues.get(m));
        }

        hazardousConditionsubcategories = b.getStringArrayList("hazardousConditionsubcategories");
        List hazardousConditionkeys = (List) intent.getSerializableExtra("hazardousConditionkeys");
        List hazardousConditionvalues = (List) intent.getSerializableExtra("hazardousConditionvalues");

        for(int m=0;m<hazardousConditionkeys.size();m++)
        {
            ((Map) hazardousConditionITCmap).put(hazardousConditionkeys.get(m), hazardousConditionvalues.get(m));
        }

        overpressureRupturesubcategories = b.getStringArrayList("overpressureRupturesubcategories");
        List overpressureRupturekeys = (List) intent.getSerializableExtra("overpressureRupturekeys");
        List overpressureRuptrualues = (List) intent.getSerializableExtra("overpressureRupturevalues");

        for(int m=0;m<overpressureRupturekeys.size();m++)
        {
            ((Map) overpressureRuptureITCmap).put(overpressureRupturekeys.get(m), overpressureRuptrualues.get(m));
        }

        rescueCallsubcategories = b.getStringArrayList("rescueCallsubcategories");
        List rescueCallkeys = (List) intent.getSerializableExtra("rescueCallkeys");
        List rescueCallvalues = (List) intent.getSerializableExtra("rescueCallvalues");

        for(int m=0;m<rescueCallkeys.size();m++)
        {
            ((Map) rescueCallITCmap).put(rescueCallkeys.get(m), rescueCallvalues.get(m));
        }

        serviceCallsubcategories = b.getStringArrayList("serviceCallsubcategories");
        List serviceCallkeys = (List) intent.getSerializableExtra("serviceCallkeys");
        List serviceCallvalues = (List) intent.getSerializableExtra("serviceCallvalues");

        for(int m=0;m<serviceCallkeys.size();m++)
        {
            ((Map) serviceCallITCmap).put(serviceCallkeys.get(m), serviceCallvalues.get(m));
        }

        severeweathersubcategories = b.getStringArrayList("severeweathersubcategories");
        List severeweatherkeys = (List) intent.getSerializableExtra("severeweatherkeys");
        List severeweathervalues = (List) intent.getSerializableExtra("severeweathervalues");

        for(int m=0;m<severeweatherkeys.size();m++)
        {
            ((Map) severeweatherITCmap).put(severeweatherkeys.get(m), severeweathervalues.get(m));
        }

        specialtypeComplaintsubcategories = b.getStringArrayList("specialtypeComplaintsubcategories");

        List specialtypeComplaintkeys = (List) intent.getSerializableExtra("specialtypeComplaintkeys");
        List specialtypeComplaintvalues = (List) intent.getSerializableExtra("specialtypeComplaintvalues");

        for(int m=0;m<specialtypeComplaintkeys.size();m++)
        {
            ((Map) specialtypeComplaintITCmap).put(specialtypeComplaintkeys.get(m), specialtypeComplaintvalues.get(m));
        }

        // All three buttons come from activity_filter_main. findViewById returns null if an id is
        // missing from that layout, and the setOnClickListener calls below would then throw.
        applybtn = (Button) findViewById(R.id.applybutton);
        clearallbtn = (Button) findViewById(R.id.clearallbutton);
        cancelbtn = (Button) findViewById(R.id.cancelbutton);

        // Apply forwards the current codes and checkednameslist together with the unchanged date
        // and category extras. It does not finish this activity, so this screen stays on the back
        // stack under the new one.
        applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FMaincheckedActivity.this, FireAnalysisBarFilterMapActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", maincategory);
                intent.putExtra("subcategory", subcategory);
                intent.putExtra("periodtext", customclicked);
                intent.putStringArrayListExtra("selectedincidenttypecode", selectedIncidentTypeCodes);
                intent.putStringArrayListExtra("checkednames", checkednameslist);
                startActivity(intent);
            }
        });
        // Clear all first calls removeallchecks, which resets the child flags and also calls
        // finish(), and then still starts the clear screen. selectedIncidentTypeCodes is sent as
        // it stands, because removeallchecks does not touch it.
        clearallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCategoriesExpandableListAdapter.removeallchecks();
                Intent intent = new Intent(FMaincheckedActivity.this, FireAnalysisBarFilterMapClearActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", maincategory);
                intent.putExtra("subcategory", subcategory);
                intent.putExtra("periodtext", customclicked);
                intent.putStringArrayListExtra("selectedincidenttypecode", selectedIncidentTypeCodes);
                intent.putStringArrayListExtra("checkednames", checkednames);
                startActivity(intent);
            }
        });

        // Cancel only closes the screen. Check changes made here are not forwarded to any other
        // activity.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run after the extras above are read, because it builds the groups from those lists
        // and creates the adapter that Clear all uses.
        setupReferences();
    }

    /**
     * Expandable list adapter over the activity's parentItems and childItems. It stores the very
     * same list objects, so flags written here show up in the activity and in ConstantManager. Its
     * listeners write straight into the outer activity's selection lists and read its code maps.
     */
    public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        public ArrayList<HashMap<String, String>> parentItems;
        public ArrayList<ArrayList<HashMap<String, String>>> childItems;
        private HashMap<String, String> child;
        /**
         * Chooses between two group row layouts. The only caller, setupReferences, passes false.
         */
        private boolean isFromMyCategoriesFragment;
        /**
         * Scratch counter of checked children in the clicked group. It is reset to 0 in each child
         * click before the recount.
         */
        private int count = 0;

        public MyCategoriesExpandableListAdapter(Activity activity, ArrayList<HashMap<String, String>> parentItems, ArrayList<ArrayList<HashMap<String, String>>> childItems, boolean isFromMyCategoriesFragment) {
            this.parentItems = parentItems;
            this.childItems = childItems;
            this.activity = activity;
            this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // No group or child objects and no stable ids are supplied: getGroup and getChild
            // return null and both id methods return 0. Rows are drawn from the map lists by
            // position in getGroupView and getChildView instead.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if groupPosition is out of range. setupReferences adds to parentItems and
            // childItems together, so both lists have exactly one entry per group.
            return childItems.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return parentItems.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderParent viewHolderParent;

            // Rows are recycled. A new view gets a holder stored as its tag and a reused view gets
            // its holder back, so each view runs its findViewById lookups only once.
            if (convertView == null) {
                if (isFromMyCategoriesFragment) {
                    convertView = inflater.inflate(R.layout.group_list_layout_my_categories, null);
                } else {
                    convertView = inflater.inflate(R.layout.group_list_layout_choose_categories, null);
                }

                viewHolderParent = new ViewHolderParent();

                viewHolderParent.tvMainCategoryName = (TextView) convertView.findViewById(R.id.tvMainCategoryName);
                viewHolderParent.cbMainCategory = (CheckBox) convertView.findViewById(R.id.cbMainCategory);
                viewHolderParent.ivCategory = (ImageView) convertView.findViewById(R.id.ivCategory);

                convertView.setTag(viewHolderParent);
            } else {
                viewHolderParent = (ViewHolderParent) convertView.getTag();
            }

            // Every group map has an "is_checked" value because setupReferences always writes one.
            // The box is reset from the flag on each draw because a recycled view still shows the
            // previous group's state.
            if (parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
                viewHolderParent.cbMainCategory.setChecked(true);
                notifyDataSetChanged();

            } else {
                viewHolderParent.cbMainCategory.setChecked(false);
                notifyDataSetChanged();

            }

            // Checking the parent sets every child in the group to the same state and adds or
            // removes their codes and names in selectedIncidentTypeCodes and checkednameslist.
            viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {
                // values lists the group's codes in map order, and child i takes values.get(i), so
                // the group's sub category list and code map must have the same length and order
                // or get(i) throws past the end. When checking, a name already in checkednameslist
                // is skipped so that neither list gains a duplicate. When unchecking,
                // ArrayList.remove(Object) drops only the first equal entry of each code and name.
                @Override
                public void onClick(View v) {
                    List<String> values = new ArrayList<String>(itcMapForGroup(groupPosition).values());
                    if (viewHolderParent.cbMainCategory.isChecked()) {
                        parentItems.get(groupPosition).put("is_checked", "YES");
                        for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                            String name = childItems.get(groupPosition).get(i).get("sub_category_name");
                            if (!checkednameslist.contains(name)) {
                                selectedIncidentTypeCodes.add(values.get(i));
                                checkednameslist.add(name);
                            }
                            childItems.get(groupPosition).get(i).put("is_checked", "YES");
                        }
                        notifyDataSetChanged();
                    } else {
                        parentItems.get(groupPosition).put("is_checked", "NO");
                        for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                            selectedIncidentTypeCodes.remove(values.get(i));
                            checkednameslist.remove(childItems.get(groupPosition).get(i).get("sub_category_name"));
                            childItems.get(groupPosition).get(i).put("is_checked", "NO");
                        }
                        notifyDataSetChanged();
                    }
                }
            });


            // Republishes the shared list objects on every group draw, so ConstantManager always
            // refers to this adapter's lists.
            ConstantManager.childItems = childItems;
            ConstantManager.parentItems = parentItems;

            // The visible label comes from category_name, which setupReferences filled from
            // maincategorieslist at the same index.
            viewHolderParent.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));
            Log.i("DevLog", "parentItems parent" + parentItems);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild viewHolderChild;

            // child is an adapter field that is overwritten on every call, so it only refers to
            // this row until the next getChildView call. The click listener below reads childItems
            // by position instead.
            child = childItems.get(groupPosition).get(childPosition);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.child_list_layout_choose_category, null);

                viewHolderChild = new ViewHolderChild();

                viewHolderChild.tvSubCategoryName = (TextView) convertView.findViewById(R.id.tvSubCategoryName);
                viewHolderChild.cbSubCategory = (CheckBox) convertView.findViewById(R.id.cbSubCategory);
                viewHolderChild.viewDivider = (View) convertView.findViewById(R.id.viewDivider);

                convertView.setTag(viewHolderChild);
            } else {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }

            // mark sub categories that were already chosen before this screen opened
            for (int k = 0; k < checkednameslist.size(); k++)

            {
                // A case-insensitive name match sets the row flag to YES, and this loop never sets
                // a flag back to NO. A name present in checkednameslist therefore always draws as
                // checked; for example, "abc" in the list checks a row named "ABC".
                if (checkednameslist.get(k).equalsIgnoreCase(childItems.get(groupPosition).get(childPosition).get("sub_category_name"))) {
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");

                    notifyDataSetChanged();

                }
            }

            Log.i("DevLog", "childitemschecked" + childItems);

            Log.i("DevLog", "SUB_CATEGORY_NAME" + childItems.get(groupPosition).get(childPosition).get("sub_category_name"));


            // The box is set from the flag on every draw because recycled child views keep the
            // checked state of the row they last showed.
            if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
                viewHolderChild.cbSubCategory.setChecked(true);
                notifyDataSetChanged();

            } else {
                viewHolderChild.cbSubCategory.setChecked(false);
                notifyDataSetChanged();

            }

            viewHolderChild.tvSubCategoryName.setText(child.get("sub_category_name"));

            // A CheckBox has already toggled when its OnClickListener runs, so isChecked() reports
            // the new state.
            viewHolderChild.cbSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (viewHolderChild.cbSubCategory.isChecked()) {

                        // Each group index selects its own code map, and the code at childPosition
                        // in that map's values is added along with the row name. Only groups 0 and
                        // 1 also set the parent flag here, but the recount after the branch
                        // rewrites the parent flag for every group anyway.
                        if (groupPosition == 0) {

                            List<String> values = new ArrayList<String>(falsecallITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();
                        }
                        if (groupPosition == 1) {

                            List<String> values = new ArrayList<String>(fireExplosionITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();
                        }
                        if (groupPosition == 2) {

                            List<String> values = new ArrayList<String>(goodIntentCallITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 3) {

                            List<String> values = new ArrayList<String>(hazardousConditionITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 4) {

                            List<String> values = new ArrayList<String>(overpressureRuptureITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 5) {

                            List<String> values = new ArrayList<String>(rescueCallITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 6) {

                            List<String> values = new ArrayList<String>(serviceCallITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 7) {

                            List<String> values = new ArrayList<String>(severeweatherITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 8) {

                            List<String> values = new ArrayList<String>(specialtypeComplaintITCmap.values());

                            selectedIncidentTypeCodes.add(values.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        // count is cleared before the recount below. The row flag is written
                        // before that recount so that it includes this click.
                        count = 0;
                        childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                        notifyDataSetChanged();
                        Log.i("DevLog", "selectedIncidentTypeCodes" + selectedIncidentTypeCodes);
                    } else {

                        // Removal mirrors the add branch. ArrayList.remove(Object) deletes only
                        // the first matching entry and leaves the list unchanged when the code or
                        // name is absent.
                        if (groupPosition == 0) {

                            List<String> values = new ArrayList<String>(falsecallITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "NO");

                        }
                        if (groupPosition == 1) {

                            List<String> values = new ArrayList<String>(fireExplosionITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "NO");

                        }
                        if (groupPosition == 2) {

                            List<String> values = new ArrayList<String>(goodIntentCallITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 3) {

                            List<String> values = new ArrayList<String>(hazardousConditionITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 4) {

                            List<String> values = new ArrayList<String>(overpressureRuptureITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 5) {

                            List<String> values = new ArrayList<String>(rescueCallITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 6) {

                            List<String> values = new ArrayList<String>(serviceCallITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 7) {

                            List<String> values = new ArrayList<String>(severeweatherITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        if (groupPosition == 8) {

                            List<String> values = new ArrayList<String>(specialtypeComplaintITCmap.values());

                            selectedIncidentTypeCodes.remove(values.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));

                        }
                        count = 0;
                        childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                        notifyDataSetChanged();
                        Log.i("DevLog", "selectedIncidentTypeCodes" + selectedIncidentTypeCodes);
                    }
                    Log.i("DevLog", "checkednames" + checkednames);
                    // Recount of the group: the parent becomes YES only when every child is YES.
                    // For example, 3 of 3 checked gives YES while 2 of 3 gives NO.
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        if (childItems.get(groupPosition).get(i).get("is_checked").equalsIgnoreCase("YES")) {
                            count++;
                        }
                    }
                    if (count == childItems.get(groupPosition).size()) {
                        parentItems.get(groupPosition).put("is_checked", "YES");
                        notifyDataSetChanged();
                    } else {
                        parentItems.get(groupPosition).put("is_checked", "NO");
                        notifyDataSetChanged();
                    }
                    // Republishes the lists so that ConstantManager reflects the flags just
                    // written.
                    ConstantManager.childItems = childItems;
                    ConstantManager.parentItems = parentItems;
                }
            });
            Log.i("DevLog", "parentItems child" + parentItems);
            return convertView;
        }

        /**
         * Resets only the child flags to NO. Parent flags, selectedIncidentTypeCodes and
         * checkednameslist keep their values. It ends by finishing the outer activity, so calling
         * it also closes this screen.
         */
        public void removeallchecks() {

            for (int i = 0; i < parentItems.size(); i++) {

                for (int k = 0; k < childItems.get(i).size(); k++) {

                    if (childItems.get(i).get(k).get("is_checked").equalsIgnoreCase("YES")) {
                        childItems.get(i).get(k).put("is_checked", "NO");
                        notifyDataSetChanged();
                    }
                }
            }
            finish();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false stops the list from treating child rows as selectable, so choices
            // change only through the checkbox listeners.
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        /**
         * Cached child row views, kept as the row's tag so that recycled rows skip the
         * findViewById lookups.
         */
        private class ViewHolderChild {
            TextView tvSubCategoryName;
            CheckBox cbSubCategory;
            View viewDivider;
        }

        /**
         * Cached group row views. ivCategory is looked up but never given an image in this class.
         */
        private class ViewHolderParent {
            TextView tvMainCategoryName;
            CheckBox cbMainCategory;
            ImageView ivCategory;
        }
    }

    /**
     * Maps a group position to its code map, in the same order setupReferences builds the groups.
     * Any position other than 0 to 7, including 8, falls through to the special type complaint
     * map. Only the group checkbox listener uses it; the child listener picks maps with its own if
     * blocks.
     */
    private Map<String, String> itcMapForGroup(int groupPosition) {
        switch (groupPosition) {
            case 0: return falsecallITCmap;
            case 1: return fireExplosionITCmap;
            case 2: return goodIntentCallITCmap;
            case 3: return hazardousConditionITCmap;
            case 4: return overpressureRuptureITCmap;
            case 5: return rescueCallITCmap;
            case 6: return serviceCallITCmap;
            case 7: return severeweatherITCmap;
            default: return specialtypeComplaintITCmap;
        }
    }

    /**
     * Builds nine groups in the fixed order 0 to 8, each named from maincategorieslist and filled
     * with that group's sub category names, all starting unchecked. It then flattens them into the
     * string maps the adapter reads, publishes those to ConstantManager and attaches the adapter.
     * Each outer for loop runs exactly once, with j as the group index.
     */
    private void setupReferences() {
        lvCategory = (ExpandableListView) findViewById(R.id.lvExp);
        arCategory = new ArrayList<>();
        arSubCategory = new ArrayList<>();
        parentItems = new ArrayList<>();
        childItems = new ArrayList<>();

        for (int j = 0; j < 1; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));


            arSubCategory = new ArrayList<>();
            for (int i = 0; i < falsecallSubCategories.size(); i++) {

                SubCategoryItem subCategoryItem = new SubCategoryItem();
                // A child stores its group index as a string, matching the category_id its group
                // gets from String.valueOf(j).
                subCategoryItem.setCategoryId("0");
                // Every row starts as "NO". Earlier choices are restored later, in getChildView,
                // by matching names against checkednameslist.
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(falsecallSubCategories.get(i));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int j = 1; j < 2; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));


            arSubCategory = new ArrayList<>();
            for (int i = 0; i < fireExplosionsubcategories.size(); i++) {

                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("1");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(fireExplosionsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int j = 2; j < 3; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));
            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < goodIntentCallsubcategories.size(); i++) {

                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("2");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(goodIntentCallsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int j = 3; j < 4; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < hazardousConditionsubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("3");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(hazardousConditionsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }
        for (int j = 4; j < 5; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < overpressureRupturesubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("4");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(overpressureRupturesubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }
        for (int j = 5; j < 6; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < rescueCallsubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("5");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(rescueCallsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }
        for (int j = 6; j < 7; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < serviceCallsubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("6");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(serviceCallsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }
        for (int j = 7; j < 8; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < severeweathersubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("7");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(severeweathersubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }
        for (int j = 8; j < 9; j++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(j));

            dataItem.setCategoryName(maincategorieslist.get(j));

            arSubCategory = new ArrayList<>();
            for (int i = 0; i < specialtypeComplaintsubcategories.size(); i++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("8");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(specialtypeComplaintsubcategories.get(i));

                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        Log.d("TAG", "setupReferences: " + arCategory.size());
        // Flattens each DataItem into one group map plus a list of child maps. Groups are added in
        // arCategory order, so the list position equals the group index used by the code maps.
        for (DataItem item : arCategory) {
            ArrayList<HashMap<String, String>> childArray = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> group = new HashMap<String, String>();

            group.put("category_id", item.getCategoryId());
            group.put("category_name", item.getCategoryName());

            // Every child is created with "NO", so count stays 0 here and a group comes out YES
            // only when it has no children. For example, a group with four children gets NO, while
            // an empty group gets 0 == 0 and YES.
            int count = 0;
            for (SubCategoryItem anotherChild : item.getSubCategory()) {
                HashMap<String, String> childMap = new HashMap<String, String>();
                childMap.put("sub_id", anotherChild.getSubId());
                childMap.put("sub_category_name", anotherChild.getSubCategoryName());
                childMap.put("category_id", anotherChild.getCategoryId());
                childMap.put("is_checked", anotherChild.getIsChecked());
                if (anotherChild.getIsChecked().equalsIgnoreCase("YES")) {
                    ++count;
                }
                childArray.add(childMap);
            }
            if (count == item.getSubCategory().size()) {
                item.setIsChecked("YES");
            } else {
                item.setIsChecked("NO");
            }
            group.put("is_checked", item.getIsChecked());
            childItems.add(childArray);
            parentItems.add(group);
        }
        // The static fields now refer to the same list objects the adapter edits, so later flag
        // changes show through them without another assignment.
        ConstantManager.parentItems = parentItems;
        ConstantManager.childItems = childItems;
        // Passing false selects the choose-categories group row layout in getGroupView.
        myCategoriesExpandableListAdapter = new MyCategoriesExpandableListAdapter(this, parentItems, childItems, false);
        lvCategory.setAdapter(myCategoriesExpandableListAdapter);
    }
}
