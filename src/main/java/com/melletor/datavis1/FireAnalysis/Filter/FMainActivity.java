/*
 * Shows incident categories as a two-level checklist, lets the user tick subcategories, and
 * forwards the matching incident type codes to the bar/map analysis screen. onCreate unpacks the
 * caller's extras: date and category settings, nine subcategory name lists, and nine parallel
 * key/value lists that are zipped into insertion-ordered maps. setupReferences turns the names
 * into parent and child HashMap rows, each with an "is_checked" flag of "YES" or "NO", and binds
 * them to the inner adapter. The adapter's checkbox listeners keep those flags,
 * selectedIncidentTypeCodes and checkednames in step, finding a child's code by its position among
 * its group's map values. Apply passes the two lists on, while Clear all and Cancel both end in
 * finish().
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
import com.melletor.datavis1.FireAnalysis.Filter.Model.DataItem;
import com.melletor.datavis1.FireAnalysis.Filter.Model.SubCategoryItem;
import com.melletor.datavis1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group positions 0 to 8 are fixed by the order of the nine name-list and map pairs below, and
 * setupReferences, groupCodes and getChildView must all use that same order, or a tick would pick
 * a code from the wrong group.
 */
public class FMainActivity extends Activity{
    private ExpandableListView lvCategory;
    private MyCategoriesExpandableListAdapter myCategoriesExpandableListAdapter;
    /**
     * Model objects built once in setupReferences and then flattened into parentItems and
     * childItems, which the adapter reads and writes from then on.
     */
    private ArrayList<DataItem> arCategory;
    private ArrayList<SubCategoryItem> arSubCategory;
    /**
     * One map per group holding category_id, category_name and is_checked; childItems is indexed
     * the same way, so childItems.get(g) holds the child rows of group g, and both lists are
     * handed to the adapter by reference.
     */
    private ArrayList<HashMap<String, String>> parentItems;
    private ArrayList<ArrayList<HashMap<String, String>>> childItems;
    private Button applybtn,clearallbtn,cancelbtn;
    /**
     * Received from the caller in onCreate and passed on unchanged by the Apply button.
     */
    String startDate,endDate,period,maincategory,subcategory;
    /**
     * Read from the boolean extra "periodtext" and forwarded under the same key.
     */
    boolean customclicked=false;
    /**
     * Codes of ticked subcategories in the order they were ticked; removals use
     * List.remove(Object), which drops only the first equal entry.
     */
    final ArrayList<String> selectedIncidentTypeCodes = new ArrayList<String>();
    /**
     * Replaced from the extras in onCreate; it needs at least nine entries because setupReferences
     * reads indices 0 through 8.
     */
    ArrayList<String> maincategorieslist=new ArrayList<>();
    /**
     * Each group pairs a list of subcategory names, which become its child rows, with a
     * LinkedHashMap whose insertion order ties the name at position j to the jth map value.
     */
    ArrayList<String>falsecallSubCategories=new ArrayList<>();
    Map<String,String> falsecallITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>fireExplosionsubcategories=new ArrayList<>();
    Map<String,String> fireExplosionITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>goodIntentCallsubcategories=new ArrayList<>();
    Map<String,String> goodIntentCallITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>hazardousConditionsubcategories=new ArrayList<>();
    Map<String,String>hazardousConditionITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>overpressureRupturesubcategories=new ArrayList<>();
    Map<String, String>overpressureRuptureITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>rescueCallsubcategories=new ArrayList<>();
    Map<String,String>rescueCallITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>serviceCallsubcategories=new ArrayList<>();
    Map<String,String> serviceCallITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>severeweathersubcategories=new ArrayList<>();
    Map<String,String>severeweatherITCmap=new LinkedHashMap<String, String>();
    ArrayList<String>specialtypeComplaintsubcategories=new ArrayList<>();
    Map<String,String>specialtypeComplaintITCmap=new LinkedHashMap<String, String>();
    /**
     * Names of ticked subcategories, added and removed at the same moments as their codes in
     * selectedIncidentTypeCodes.
     */
    ArrayList<String> checkednames = new ArrayList<String>();

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);
        Log.i("JaneDoe", "Class name " + this.getClass().getSimpleName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, and the calls below would then
        // throw, so this screen must be started with its extras filled in.
        Bundle b = intent.getExtras();
        // The incoming key is "startdate" while Apply sends "startDate", so a caller and the next
        // screen must each use their own spelling.
        startDate = b.getString("startdate");
        endDate = b.getString("endDate");
        period = b.getString("period");
        maincategory = b.getString("maincategory");
        subcategory = b.getString("subcategory");
        customclicked = b.getBoolean("periodtext");
        maincategorieslist = b.getStringArrayList("maincategorieslist");
        falsecallSubCategories = b.getStringArrayList("falsecallsubcategories");
        // The cast is unchecked; a missing extra makes size() below throw on null. Keys and values
        // are parallel lists: with keys [k0, k1] and values [v0, v1] the map becomes {k0=v0,
        // k1=v1} and values() yields [v0, v1], so child 1 of this group maps to v1.
        List<String> falsecallkeys = (List<String>) intent.getSerializableExtra("falsecallkeys");
        List<String> falsecallvalues= (List<String>) intent.getSerializableExtra("falsecallvalues");
        // The loop length comes from the keys, so extra values are ignored and a shorter values
        // list throws IndexOutOfBoundsException. A repeated key keeps its first slot but takes the
        // later value, leaving fewer map values than keys.
        int len=falsecallkeys.size();
        for(int i=0;i<len;i++){
            falsecallITCmap.put(falsecallkeys.get(i),falsecallvalues.get(i));
        }
        // The eight blocks that follow repeat the same name-list read and key/value zip for groups
        // 1 to 8; each extra name must match exactly what the caller put.
        fireExplosionsubcategories = b.getStringArrayList("fireExplosionsubcategories");
        List<String> fireexplosionkeys = (List<String>) intent.getSerializableExtra("fireExplosionkeys");
        List<String> fireexplosionvalues= (List<String>) intent.getSerializableExtra("fireExplosionvalues");
        int len2=fireexplosionkeys.size();
        for(int i=0;i<len2;i++){
            fireExplosionITCmap.put(fireexplosionkeys.get(i),fireexplosionvalues.get(i));
        }
        goodIntentCallsubcategories = b.getStringArrayList("goodIntentCallsubcategories");
        List<String> goodintentcallkeys = (List<String>) intent.getSerializableExtra("goodIntentCallkeys");
        List<String> goodintentcallvalues= (List<String>) intent.getSerializableExtra("goodIntentCallvalues");
        int len3=goodintentcallkeys.size();
        for(int i=0;i<len3;i++){
            goodIntentCallITCmap.put(goodintentcallkeys.get(i),goodintentcallvalues.get(i));
        }
        hazardousConditionsubcategories = b.getStringArrayList("hazardousConditionsubcategories");
        List<String> hazardousconditionkeys = (List<String>) intent.getSerializableExtra("hazardousConditionkeys");
        List<String> hazardousconditionvalues= (List<String>) intent.getSerializableExtra("hazardousConditionvalues");
        int len4=hazardousconditionkeys.size();
        for(int i=0;i<len4;i++){
            hazardousConditionITCmap.put(hazardousconditionkeys.get(i),hazardousconditionvalues.get(i));
        }
        overpressureRupturesubcategories = b.getStringArrayList("overpressureRupturesubcategories");
        List<String> overpressurerupturekeys = (List<String>) intent.getSerializableExtra("overpressureRupturekeys");
        List<String> overpressurerupturevalues= (List<String>) intent.getSerializableExtra("overpressureRupturevalues");
        int len5=overpressurerupturekeys.size();
        for(int i=0;i<len5;i++){
            overpressureRuptureITCmap.put(overpressurerupturekeys.get(i),overpressurerupturevalues.get(i));
        }
        rescueCallsubcategories = b.getStringArrayList("rescueCallsubcategories");
        List<String> rescuecallkeys = (List<String>) intent.getSerializableExtra("rescueCallkeys");
        List<String> rescuecallvalues= (List<String>) intent.getSerializableExtra("rescueCallvalues");
        int len6=rescuecallkeys.size();
        for(int i=0;i<len6;i++){
            rescueCallITCmap.put(rescuecallkeys.get(i),rescuecallvalues.get(i));
        }
        serviceCallsubcategories = b.getStringArrayList("serviceCallsubcategories");
        List<String> servicecallkeys = (List<String>) intent.getSerializableExtra("serviceCallkeys");
        List<String> servicecallvalues= (List<String>) intent.getSerializableExtra("serviceCallvalues");
        int len7=servicecallkeys.size();
        for(int i=0;i<len7;i++){
            serviceCallITCmap.put(servicecallkeys.get(i),servicecallvalues.get(i));
        }
        severeweathersubcategories= b.getStringArrayList("severeweathersubcategories");
        List<String> severeweatherkeys = (List<String>) intent.getSerializableExtra("severeweatherkeys");
        List<String> severeweathervalues= (List<String>) intent.getSerializableExtra("severeweathervalues");
        int len8=severeweatherkeys.size();
        for(int i=0;i<len8;i++){
            severeweatherITCmap.put(severeweatherkeys.get(i),severeweathervalues.get(i));
        }
        specialtypeComplaintsubcategories = b.getStringArrayList("specialtypeComplaintsubcategories");
        List<String> specialtypekeys = (List<String>) intent.getSerializableExtra("specialtypeComplaintkeys");
        List<String> specialtypevalues= (List<String>) intent.getSerializableExtra("specialtypeComplaintvalues");
        int len9=specialtypekeys.size();
        for(int i=0;i<len9;i++){
            specialtypeComplaintITCmap.put(specialtypekeys.get(i),specialtypevalues.get(i));
        }
        applybtn=(Button)findViewById(R.id.applybutton);
        clearallbtn=(Button)findViewById(R.id.clearallbutton);
        cancelbtn=(Button)findViewById(R.id.cancelbutton);
        // Starts the analysis screen without finishing this one, so the current ticks are still
        // here if the user comes back to it.
        applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMainActivity.this, FireAnalysisBarFilterMapActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", maincategory);
                intent.putExtra("subcategory", subcategory);
                intent.putExtra("periodtext", customclicked);
                // Both lists go out with their codes and names in click order; the receiving
                // screen gets no group or position information.
                intent.putStringArrayListExtra("selectedincidenttypecode", selectedIncidentTypeCodes);
                intent.putStringArrayListExtra("checkednames",checkednames);
                startActivity(intent);
            }
        });
        // The adapter field is read at click time; it is assigned in setupReferences, which runs
        // at the end of onCreate before any click can happen.
        clearallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeallchecks clears the child flags and then finishes the activity.
                myCategoriesExpandableListAdapter.removeallchecks();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after all the name lists and maps are filled, because it reads the name lists
        // at once and the adapter's listeners later read the maps.
        setupReferences();
    }
    /**
     * Builds one DataItem per group from maincategorieslist and the nine name lists, flattens them
     * into parentItems and childItems, publishes those lists on ConstantManager and binds them to
     * the expandable list through a new adapter.
     */
    private void setupReferences() {
        lvCategory = (ExpandableListView) findViewById(R.id.lvExp);
        arCategory = new ArrayList<>();
        arSubCategory = new ArrayList<>();
        parentItems = new ArrayList<HashMap<String, String>>();
        childItems = new ArrayList<ArrayList<HashMap<String, String>>>();

        // Runs exactly once with i = 0; the index selects the group name, and the literal child
        // categoryId "0" must equal it.
        for (int i = 0; i < 1; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            // A fresh list for each group keeps the groups from sharing child rows; the field is
            // left pointing at the last group's list.
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <falsecallSubCategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("0");
                // Every child starts unticked, so the recount further down gives every non-empty
                // group a parent flag of "NO".
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(falsecallSubCategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        // Groups 1 to 8 repeat this block with their own name list; the literal categoryId in each
        // must stay equal to i.
        for (int i = 1; i < 2; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <fireExplosionsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("1");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(fireExplosionsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 2; i < 3; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <goodIntentCallsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("2");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(goodIntentCallsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 3; i < 4; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <hazardousConditionsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("3");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(hazardousConditionsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 4; i < 5; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <overpressureRupturesubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("4");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(overpressureRupturesubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 5; i < 6; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <rescueCallsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("5");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(rescueCallsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 6; i < 7; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <serviceCallsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("6");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(serviceCallsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 7; i < 8; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <severeweathersubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("7");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(severeweathersubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        for (int i = 8; i < 9; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setCategoryId(String.valueOf(i));
            dataItem.setCategoryName(maincategorieslist.get(i));
            arSubCategory = new ArrayList<>();
            for (int j = 0; j <specialtypeComplaintsubcategories.size(); j++) {
                SubCategoryItem subCategoryItem = new SubCategoryItem();
                subCategoryItem.setCategoryId("8");
                subCategoryItem.setIsChecked("NO");
                subCategoryItem.setSubCategoryName(specialtypeComplaintsubcategories.get(j));
                arSubCategory.add(subCategoryItem);
            }
            dataItem.setSubCategory(arSubCategory);
            arCategory.add(dataItem);
        }

        Log.d("TAG", "setupReferences: " + arCategory.size());
        // Flattens each DataItem into one parent map and a list of child maps, in the same order,
        // so group and child positions line up with the code maps.
        for (DataItem dataItem : arCategory) {
            ArrayList<HashMap<String, String>> childList = new ArrayList<>();
            HashMap<String, String> parenthashMap = new HashMap<String, String>();

            parenthashMap.put("category_id", dataItem.getCategoryId());
            parenthashMap.put("category_name", dataItem.getCategoryName());
            int count = 0;
            for (SubCategoryItem subCategoryItem : dataItem.getSubCategory()) {
                HashMap<String, String> childhashMap = new HashMap<String, String>();
                childhashMap.put("sub_id", subCategoryItem.getSubId());
                childhashMap.put("sub_category_name", subCategoryItem.getSubCategoryName());
                childhashMap.put("category_id", subCategoryItem.getCategoryId());
                childhashMap.put("is_checked", subCategoryItem.getIsChecked());

                // Every child was set to "NO" above, so count stays 0 on this first build.
                if (subCategoryItem.getIsChecked().equalsIgnoreCase("YES")) {
                    count += 1;
                }
                childList.add(childhashMap);
            }

            // A group with zero children gives 0 == 0 and is marked "YES"; a group with four
            // children and none ticked gives 0 != 4 and is marked "NO".
            if (count == dataItem.getSubCategory().size()) {
                dataItem.setIsChecked("YES");
            } else {
                dataItem.setIsChecked("NO");
            }
            parenthashMap.put("is_checked", dataItem.getIsChecked());
            childItems.add(childList);
            parentItems.add(parenthashMap);
        }

        // ConstantManager receives the same list objects the adapter mutates, so later flag
        // changes are visible through it without copying.
        ConstantManager.parentItems = parentItems;
        ConstantManager.childItems = childItems;

        // Passing false selects the choose-categories group layout in getGroupView.
        myCategoriesExpandableListAdapter = new MyCategoriesExpandableListAdapter(this, parentItems, childItems, false);
        lvCategory.setAdapter(myCategoriesExpandableListAdapter);
    }

    /**
     * Returns a new list of the group's map values in insertion order, so index i lines up with
     * child i; for example a group zipped from keys [k0, k1, k2] and values [v0, v1, v2] gives
     * [v0, v1, v2]. Positions outside 0 to 8 get an empty list, on which any get throws.
     */
    private List<String> groupCodes(int groupPosition) {
        Map<String, String> map;
        switch (groupPosition) {
            case 0: map = falsecallITCmap; break;
            case 1: map = fireExplosionITCmap; break;
            case 2: map = goodIntentCallITCmap; break;
            case 3: map = hazardousConditionITCmap; break;
            case 4: map = overpressureRuptureITCmap; break;
            case 5: map = rescueCallITCmap; break;
            case 6: map = serviceCallITCmap; break;
            case 7: map = severeweatherITCmap; break;
            case 8: map = specialtypeComplaintITCmap; break;
            default: return new ArrayList<String>();
        }
        return new ArrayList<String>(map.values());
    }

    /**
     * Works directly on the activity's parentItems and childItems lists, writing each row's
     * "is_checked" string in place, and reaches the outer activity's maps, selection lists and
     * finish().
     */
    public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {
        public ArrayList<HashMap<String, String>> parentItems;
        public ArrayList<ArrayList<HashMap<String, String>>> childItems;
        private LayoutInflater inflater;
        private Activity activity;
        private HashMap<String, String> child;
        private boolean isFromMyCategoriesFragment;
        /**
         * Scratch tally of ticked children, reset to 0 before every recount in the child click
         * listener.
         */
        private int count = 0;

        public MyCategoriesExpandableListAdapter(Activity act, ArrayList<HashMap<String, String>> grList, ArrayList<ArrayList<HashMap<String, String>>> childItems, boolean isFromMyCategoriesFragment) {
            parentItems = grList;
            this.childItems = childItems;
            activity = act;
            this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
            // isFromMyCategoriesFragment decides only which group layout getGroupView inflates.
            inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Rows are read straight from parentItems and childItems, not through getChild or
         * getGroup, and every id is 0 while hasStableIds returns false.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Assumes childItems holds one list for each parent row, which setupReferences
            // guarantees by adding them in pairs.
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
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Binds a group row: reuses or inflates the view, sets the checkbox from the row's flag,
         * installs a listener that ticks or unticks the whole group, and sets the category name.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
            final ViewHolderParent holder;
            // A view is inflated and its children looked up only when none is recycled; the holder
            // stored in the tag spares later binds the findViewById calls.
            if (convertView == null) {
                if (isFromMyCategoriesFragment) {
                    v = inflater.inflate(R.layout.group_list_layout_my_categories, null);
                } else {
                    v = inflater.inflate(R.layout.group_list_layout_choose_categories, null);
                }
                holder = new ViewHolderParent();
                holder.tvMainCategoryName = (TextView) v.findViewById(R.id.tvMainCategoryName);
                holder.cbMainCategory = (CheckBox) v.findViewById(R.id.cbMainCategory);
                holder.ivCategory = (ImageView) v.findViewById(R.id.ivCategory);
                v.setTag(holder);
            } else {
                holder = (ViewHolderParent) v.getTag();
            }

            // The checkbox is set from the flag on every bind because a recycled view still shows
            // the state of whichever group it last displayed.
            if (parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
                holder.cbMainCategory.setChecked(true);
                notifyDataSetChanged();
            } else {
                holder.cbMainCategory.setChecked(false);
                notifyDataSetChanged();
            }

            // Toggling a group marks or unmarks all of its children
            holder.cbMainCategory.setOnClickListener(new View.OnClickListener() {
                // This is a click listener, so the setChecked calls made on each bind do not fire
                // it; it is replaced on every bind, so the captured groupPosition always matches
                // the row now shown, and isChecked here already reflects the toggled state.
                @Override
                public void onClick(View view) {
                    if (holder.cbMainCategory.isChecked()) {
                        parentItems.get(groupPosition).put("is_checked", "YES");

                        List<String> codes = groupCodes(groupPosition);
                        // Children already flagged "YES" are skipped so their codes are not added
                        // twice: in a three-child group with only child 1 ticked, this adds the
                        // codes and names of children 0 and 2.
                        for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                            HashMap<String, String> row = childItems.get(groupPosition).get(i);
                            if (!row.get("is_checked").equalsIgnoreCase("YES")) {
                                // codes.get(i) needs at least as many map values as the group has
                                // children, or it throws IndexOutOfBoundsException.
                                selectedIncidentTypeCodes.add(codes.get(i));
                                checkednames.add(row.get("sub_category_name"));
                            }
                            row.put("is_checked", "YES");
                        }
                        notifyDataSetChanged();
                    } else {
                        parentItems.get(groupPosition).put("is_checked", "NO");

                        List<String> codes = groupCodes(groupPosition);
                        // Only children currently flagged "YES" have their code and name removed,
                        // since unticked ones were never added.
                        for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                            HashMap<String, String> row = childItems.get(groupPosition).get(i);
                            if (row.get("is_checked").equalsIgnoreCase("YES")) {
                                selectedIncidentTypeCodes.remove(codes.get(i));
                                checkednames.remove(row.get("sub_category_name"));
                            }
                            row.put("is_checked", "NO");
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // Re-publishes the same list references on every bind; nothing is copied.
            ConstantManager.childItems = childItems;
            ConstantManager.parentItems = parentItems;
            holder.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));
            return v;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Binds a child row: reuses or inflates the view, sets its checkbox and label, and
         * installs a listener that updates the selection lists and then recomputes the parent's
         * flag from all of its children.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolderChild holder;
            // The shared child field is overwritten on each call and is read only for this row's
            // label further down.
            child = childItems.get(groupPosition).get(childPosition);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.child_list_layout_choose_category, null);
                holder = new ViewHolderChild();
                holder.tvSubCategoryName = (TextView) convertView.findViewById(R.id.tvSubCategoryName);
                holder.cbSubCategory = (CheckBox) convertView.findViewById(R.id.cbSubCategory);
                holder.viewDivider = (View) convertView.findViewById(R.id.viewDivider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }

            // Reset on every bind for the same recycled-view reason as the group checkbox.
            if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
                holder.cbSubCategory.setChecked(true);
                notifyDataSetChanged();
            } else {
                holder.cbSubCategory.setChecked(false);
                notifyDataSetChanged();
            }

            holder.tvSubCategoryName.setText(child.get("sub_category_name"));
            // Each group maps child positions to incident type codes through its ordered map values
            holder.cbSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs after the click has toggled the box, so true means the user just ticked
                    // it.
                    if (holder.cbSubCategory.isChecked()) {
                        // Groups 0 and 1 also mark the parent "YES" at once, but the recount after
                        // this branch sets the final parent flag for every group.
                        if(groupPosition==0){
                            List<String> keys= new ArrayList<String>(falsecallITCmap.values());
                            // The code comes from the child's position among the map values: with
                            // values [v0, v1, v2], ticking child 2 appends v2, so the name list
                            // and the zipped key/value lists must be in matching order.
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();
                        }
                        if(groupPosition==1) {
                            List<String> keys = new ArrayList<String>(fireExplosionITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();
                        }
                        if(groupPosition==2) {
                            List<String> keys = new ArrayList<String>(goodIntentCallITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==3) {
                            List<String> keys = new ArrayList<String>(hazardousConditionITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==4) {
                            List<String> keys = new ArrayList<String>(overpressureRuptureITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==5) {
                            List<String> keys = new ArrayList<String>(rescueCallITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==6) {
                            List<String> keys = new ArrayList<String>(serviceCallITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==7) {
                            List<String> keys = new ArrayList<String>(severeweatherITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==8) {
                            List<String> keys = new ArrayList<String>(specialtypeComplaintITCmap.values());
                            selectedIncidentTypeCodes.add(keys.get(childPosition));
                            checkednames.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        // count is a field that keeps its old value between clicks, so it is
                        // zeroed before the recount below.
                        count = 0;
                        // The row's flag is written after the code is added, so the recount below
                        // sees this child as ticked.
                        childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                        notifyDataSetChanged();

                        Log.i("JaneDoe","selectedIncidentTypeCodes"+selectedIncidentTypeCodes);
                    } else {
                        if(groupPosition==0){
                            List<String> keys= new ArrayList<String>(falsecallITCmap.values());
                            // remove(Object) drops only the first equal code, and the removal of
                            // the name below does the same; if two groups share a subcategory
                            // name, the earlier name entry is the one removed.
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==1) {
                            List<String> keys = new ArrayList<String>(fireExplosionITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==2) {
                            List<String> keys = new ArrayList<String>(goodIntentCallITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==3) {
                            List<String> keys = new ArrayList<String>(hazardousConditionITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==4) {
                            List<String> keys = new ArrayList<String>(overpressureRuptureITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==5) {
                            List<String> keys = new ArrayList<String>(rescueCallITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==6) {
                            List<String> keys = new ArrayList<String>(serviceCallITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==7) {
                            List<String> keys = new ArrayList<String>(severeweatherITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if(groupPosition==8) {
                            List<String> keys = new ArrayList<String>(specialtypeComplaintITCmap.values());
                            selectedIncidentTypeCodes.remove(keys.get(childPosition));
                            checkednames.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        count = 0;
                        childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                        notifyDataSetChanged();

                        Log.i("JaneDoe","selectedIncidentTypeCodes"+selectedIncidentTypeCodes);
                    }

                    // Counts the group's ticked children after this click's flag change.
                    for (int j = 0; j < childItems.get(groupPosition).size(); j++) {
                        if (childItems.get(groupPosition).get(j).get("is_checked").equalsIgnoreCase("YES")) {
                            count += 1;
                        }
                    }

                    // With three children, ticking the third while the other two are ticked gives
                    // count 3 == 3 and the parent becomes "YES"; unticking any one then gives 2
                    // and it returns to "NO".
                    if (count == childItems.get(groupPosition).size()) {
                        parentItems.get(groupPosition).put("is_checked", "YES");
                        notifyDataSetChanged();
                    } else {
                        parentItems.get(groupPosition).put("is_checked", "NO");
                        notifyDataSetChanged();
                    }

                    ConstantManager.childItems = childItems;
                    ConstantManager.parentItems = parentItems;
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false keeps child rows from being selected as list items, leaving the
            // checkbox as the only tap target.
            return false;
        }

        /**
         * Sets every child flag to "NO" and then finishes the activity. Parent flags,
         * selectedIncidentTypeCodes and checkednames are left as they were, and since
         * ConstantManager holds the same lists, the cleared child flags show there too.
         */
        public void removeallchecks() {

            for (int i = 0; i < parentItems.size(); i++) {

                for (int j = 0; j < childItems.get(i).size(); j++) {
                    childItems.get(i).get(j).put("is_checked", "NO");
                    notifyDataSetChanged();

                }
            }
            finish();
        }

        /**
         * Caches the group row's views in the row's tag so that rebinding a recycled row needs no
         * lookups.
         */
        private class ViewHolderParent {
            TextView tvMainCategoryName;
            CheckBox cbMainCategory;
            ImageView ivCategory;
        }

        /**
         * Caches the child row's views in the same way for getChildView.
         */
        private class ViewHolderChild {
            TextView tvSubCategoryName;
            CheckBox cbSubCategory;
            View viewDivider;
        }
    }
}
