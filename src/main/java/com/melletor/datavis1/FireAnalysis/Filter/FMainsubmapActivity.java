/*
 * Shows a two-level checklist of incident sub categories under nine main categories, and passes
 * the user's picks on to a map screen. onCreate reads the date range, the period and the category
 * names from the incoming intent. For each group it also reads a list of sub category names plus
 * matching key and value lists, which it loads into an ordered map. setupReferences turns this
 * data into parent and child rows of string maps and attaches the inner adapter. The adapter's
 * checkbox clicks add or remove entries in two shared lists, selectedIncidentTypeCodes and
 * checkednameslist, where child row j of group g is paired with the j-th value of group g's map.
 * The apply, clear-all and cancel buttons then forward the selection, reset the row flags and open
 * a clear screen, or close the activity.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in instance fields that the inner adapter reads and writes directly, so the adapter
 * and this activity share one selection at all times.
 */
public class FMainsubmapActivity extends Activity {
    private ExpandableListView lvCategory;
    /**
     * Model groups built by setupReferences, one DataItem per main category in group order 0 to 8;
     * it is read only to build parentItems and childItems.
     */
    private ArrayList<DataItem> arCategory;
    private Button applybtn, cancelbtn, clearallbtn;
    /**
     * Incident type codes the user has picked. onCreate replaces this list with the one from the
     * extras, the adapter's click handlers grow and shrink it, and both buttons send it on. Codes
     * are removed by value, one occurrence per uncheck.
     */
    ArrayList<String> selectedIncidentTypeCodes= new ArrayList<>();
    private MyCategoriesExpandableListAdapter myCategoriesExpandableListAdapter;
    /**
     * One map per group with keys category_id, category_name and is_checked; adapter group
     * positions index this list, so its order must match the map order used by groupCodes and the
     * child click branches.
     */
    private ArrayList<HashMap<String,String>> parentItems;
    /**
     * childItems.get(g) holds group g's rows, each a map with sub_id, sub_category_name,
     * category_id and is_checked, whose value is "YES" or "NO" and is compared ignoring case.
     */
    private ArrayList<ArrayList<HashMap<String,String>>> childItems;
    /**
     * Group titles; setupReferences reads indices 0 to 8, so the incoming list needs at least nine
     * entries.
     */
    ArrayList<String> maincategorieslist=new ArrayList<>();
    String startDate,endDate,period,maincategory,subcategory;
    boolean customclicked;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ArrayList<SubCategoryItem> arSubCategory;
    /**
     * Each group pairs a name list with a LinkedHashMap from key to incident type code. The map's
     * insertion order is what links row j of the names to the j-th code, so the name list and the
     * map values must come in the same order and have the same size.
     */
    ArrayList<String> falsecallSubCategories=new ArrayList<>();
    Map<String, String> falsecallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> fireExplosionsubcategories=new ArrayList<>();
    Map<String, String> fireExplosionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> goodIntentCallsubcategories=new ArrayList<>();
    Map<String, String> goodIntentCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> hazardousConditionsubcategories=new ArrayList<>();
    Map<String, String> hazardousConditionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> overpressureRupturesubcategories=new ArrayList<>();
    Map<String, String> overpressureRuptureITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> rescueCallsubcategories=new ArrayList<>();
    Map<String, String> rescueCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> serviceCallsubcategories=new ArrayList<>();
    Map<String, String> serviceCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> severeweathersubcategories=new ArrayList<>();
    Map<String, String> severeweatherITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> specialtypeComplaintsubcategories=new ArrayList<>();
    Map<String, String> specialtypeComplaintITCmap = new LinkedHashMap<String, String>();
    /**
     * Sent as the checkednames extra by the clear-all button; it is a separate list from
     * checkednameslist.
     */
    ArrayList<String> checkednames=new ArrayList<>();
    /**
     * Names of ticked sub categories, taken from the extras. getChildView reads it to restore
     * ticks, and the click handlers keep it in step with selectedIncidentTypeCodes.
     */
    ArrayList<String> checkednameslist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_main);
        Log.i("Meera", "Class name "+getClass().getSimpleName());
        // Keeps the display awake while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        final Intent intent = getIntent();
        // Every extra read below is dereferenced without a check, so the caller must send the
        // bundle, all nine key lists and all nine value lists.
        final Bundle b = intent.getExtras();
        startDate = b.getString("startdate");
        endDate = b.getString("endDate");
        period=b.getString("period");
        maincategory =b.getString("maincategory");
        subcategory =b.getString("subcategory");
        // These lists returned by the bundle become the live selection state that the adapter
        // edits and the buttons send on.
        checkednameslist=b.getStringArrayList("checkednames");
        selectedIncidentTypeCodes=b.getStringArrayList("selectedincidenttypecode");
        // The boolean received under "periodtext" is kept as customclicked and sent back out under
        // the same key.
        customclicked=b.getBoolean("periodtext");
        Log.i("Meera","customclicked-FMainsubamp"+customclicked);
        maincategorieslist=b.getStringArrayList("maincategorieslist");

        // Loads the parallel lists into the ordered map. Entry i maps keys[i] to values[i], so the
        // value list must be at least as long as the key list. A repeated key keeps its first
        // position but takes the later value: keys [A, B, A] with values [1, 2, 3] give map values
        // [3, 2], which shifts the row-to-code pairing.
        falsecallSubCategories =b.getStringArrayList("falsecallsubcategories");
        List<String> falsecallkeys = (List<String>) intent.getSerializableExtra("falsecallkeys");
        List<String> falsecallvalues = (List<String>) intent.getSerializableExtra("falsecallvalues");
        // The size is read once, so the key list alone fixes how many entries are loaded.
        for(int i=0, count = falsecallkeys.size(); i<count; i++) {
            falsecallITCmap.put(falsecallkeys.get(i), falsecallvalues.get(i));
        }

        // Group 1: same key and value pairing as group 0, filling the map at position 1 of
        // groupCodes.
        fireExplosionsubcategories=b.getStringArrayList("fireExplosionsubcategories");
        List<String> firetypecodekeys = (List<String>) intent.getSerializableExtra("fireExplosionkeys");
        List<String> firetypecodevalues = (List<String>) intent.getSerializableExtra("fireExplosionvalues");
        for(int i=0, count = firetypecodekeys.size(); i<count; i++) {
            fireExplosionITCmap.put(firetypecodekeys.get(i), firetypecodevalues.get(i));
        }

        // Group 2: same pairing, filling the map at position 2 of groupCodes.
        goodIntentCallsubcategories=b.getStringArrayList("goodIntentCallsubcategories");
        List<String> goodIntentCallkeys = (List<String>) intent.getSerializableExtra("goodIntentCallkeys");
        List<String> goodIntentCallvalues = (List<String>) intent.getSerializableExtra("goodIntentCallvalues");
        for(int i=0, count =goodIntentCallkeys.size(); i<count; i++) {
            goodIntentCallITCmap.put(goodIntentCallkeys.get(i), goodIntentCallvalues.get(i));
        }

        // Group 3: same pairing, filling the map at position 3 of groupCodes.
        hazardousConditionsubcategories=b.getStringArrayList("hazardousConditionsubcategories");
        List<String> hazardousConditionkeys = (List<String>) intent.getSerializableExtra("hazardousConditionkeys");
        List<String> hazardousConditionvalues = (List<String>) intent.getSerializableExtra("hazardousConditionvalues");
        for(int i=0, count = hazardousConditionkeys.size(); i<count; i++) {
            hazardousConditionITCmap.put(hazardousConditionkeys.get(i), hazardousConditionvalues.get(i));
        }

        // Group 4: same pairing, filling the map at position 4 of groupCodes.
        overpressureRupturesubcategories=b.getStringArrayList("overpressureRupturesubcategories");
        List<String> overpressureRuptureeconkeys = (List<String>) intent.getSerializableExtra("overpressureRupturekeys");
        List<String> overpressureRuptureconvalues = (List<String>) intent.getSerializableExtra("overpressureRupturevalues");
        for(int i=0, count = overpressureRuptureeconkeys.size(); i<count; i++) {
            overpressureRuptureITCmap.put(overpressureRuptureeconkeys.get(i), overpressureRuptureconvalues.get(i));
        }

        // Group 5: same pairing, filling the map at position 5 of groupCodes.
        rescueCallsubcategories=b.getStringArrayList("rescueCallsubcategories");
        List<String> rescueCallkeys = (List<String>) intent.getSerializableExtra("rescueCallkeys");
        List<String> rescueCallvalues = (List<String>) intent.getSerializableExtra("rescueCallvalues");
        for(int i=0, count = rescueCallkeys.size(); i<count; i++) {
            rescueCallITCmap.put(rescueCallkeys.get(i), rescueCallvalues.get(i));
        }

        // Group 6: same pairing, filling the map at position 6 of groupCodes.
        serviceCallsubcategories=b.getStringArrayList("serviceCallsubcategories");
        List<String> serviceCallkeys = (List<String>) intent.getSerializableExtra("serviceCallkeys");
        List<String> serviceCallvalues = (List<String>) intent.getSerializableExtra("serviceCallvalues");
        for(int i=0, count =serviceCallkeys.size(); i<count; i++) {
            serviceCallITCmap.put(serviceCallkeys.get(i), serviceCallvalues.get(i));
        }

        // Group 7: same pairing, filling the map at position 7 of groupCodes.
        severeweathersubcategories=b.getStringArrayList("severeweathersubcategories");
        List<String> severeweatherwrscallkeys = (List<String>) intent.getSerializableExtra("severeweatherkeys");
        List<String> severeweatherwrscallvalues = (List<String>) intent.getSerializableExtra("severeweathervalues");
        for(int i=0, count =severeweatherwrscallkeys.size(); i<count; i++) {
            severeweatherITCmap.put(severeweatherwrscallkeys.get(i), severeweatherwrscallvalues.get(i));
        }

        // Group 8: same pairing, filling the map at position 8 of groupCodes.
        specialtypeComplaintsubcategories=b.getStringArrayList("specialtypeComplaintsubcategories");
        List<String> specialtypeComplaintkeys = (List<String>) intent.getSerializableExtra("specialtypeComplaintkeys");
        List<String> specialtypeComplaintvalues = (List<String>) intent.getSerializableExtra("specialtypeComplaintvalues");
        for(int i=0, count =specialtypeComplaintkeys.size(); i<count; i++) {
            specialtypeComplaintITCmap.put(specialtypeComplaintkeys.get(i), specialtypeComplaintvalues.get(i));
        }

        applybtn=(Button)findViewById(R.id.applybutton);
        clearallbtn=(Button)findViewById(R.id.clearallbutton);
        cancelbtn=(Button)findViewById(R.id.cancelbutton);

        // Starts the filter map screen with the selection as it stands at click time. This
        // activity is not finished, so it stays on the back stack.
        applybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent iapply= new Intent(FMainsubmapActivity.this,FireAnalysisBarFilterMapActivity.class);
                iapply.putExtra("startDate",startDate);
                iapply.putExtra("endDate", endDate);
                iapply.putExtra("period",period);
                iapply.putExtra("maincategory",maincategory);
                iapply.putExtra("subcategory",subcategory);
                iapply.putExtra("periodtext",customclicked);
                // The same list objects that the adapter edited are written into the new intent.
                iapply.putStringArrayListExtra("selectedincidenttypecode",selectedIncidentTypeCodes);
                iapply.putStringArrayListExtra("checkednames",checkednameslist);
                startActivity(iapply);
            }
        });

        // Resets the row flags, closes this activity and opens the clear map screen with the
        // period fields and the code list.
        clearallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // removeallchecks calls finish, but the intent below is still built and started,
                // because finish only schedules the close.
                myCategoriesExpandableListAdapter.removeallchecks();
                Intent iclearall= new Intent(FMainsubmapActivity.this, FireAnalysisBarFilterMapClearActivity.class);
                iclearall.putExtra("startDate",startDate);
                iclearall.putExtra("endDate", endDate);
                iclearall.putExtra("period",period);
                iclearall.putExtra("maincategory",maincategory);
                iclearall.putExtra("subcategory",subcategory);
                iclearall.putExtra("periodtext",customclicked);
                iclearall.putStringArrayListExtra("selectedincidenttypecode",selectedIncidentTypeCodes);
                iclearall.putStringArrayListExtra("checkednames",checkednames);
                startActivity(iclearall);
            }
        });

        // Closes without starting another screen. Ticks made here are neither saved nor returned.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Must run after the lists and maps above are filled, since it reads them to build the
        // rows and the adapter.
        setupReferences();
    }

    // Returns the incident type codes of one group, in child row order.
    private List<String> groupCodes(int groupPosition) {
        // The order of this list fixes which map belongs to which group. It must match the group
        // order built in setupReferences, and a groupPosition outside 0 to 8 throws
        // IndexOutOfBoundsException.
        List<Map<String, String>> maps = Arrays.asList(falsecallITCmap, fireExplosionITCmap, goodIntentCallITCmap,
                hazardousConditionITCmap, overpressureRuptureITCmap, rescueCallITCmap, serviceCallITCmap,
                severeweatherITCmap, specialtypeComplaintITCmap);
        // Copies the values into a new list so that index j can be read; the copy is made again on
        // every call.
        return new ArrayList<String>(maps.get(groupPosition).values());
    }

    /**
     * Builds one DataItem per group from maincategorieslist and the nine name lists, then flattens
     * them into parentItems and childItems and attaches a new adapter. The nine blocks differ only
     * in the name list and the category id they use.
     */
    private void setupReferences() {
        lvCategory = (ExpandableListView) findViewById(R.id.lvExp);
        arCategory = new ArrayList<>();
        arSubCategory = new ArrayList<>();
        DataItem item;

        parentItems = new ArrayList<>();
        childItems = new ArrayList<>();

        // One group per main category, each filled from its own sub category list
        for (int i = 0; i<1; i++) {
            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            // A fresh list per group, so each DataItem keeps its own children and does not share
            // the previous group's list.
            arSubCategory=new ArrayList<>();

            for(int index = 0; index < falsecallSubCategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("0");
                // Every row starts unticked; earlier picks are restored later from
                // checkednameslist when the rows are drawn.
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(falsecallSubCategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);
            arCategory.add(item);
        }

        for (int i = 1; i<2; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();

            for(int index = 0; index < fireExplosionsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("1");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(fireExplosionsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);
            arCategory.add(item);
        }

        for (int i = 2; i<3; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < goodIntentCallsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("2");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(goodIntentCallsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);

            arCategory.add(item);
        }

        for (int i = 3; i<4; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < hazardousConditionsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("3");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(hazardousConditionsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);

            arCategory.add(item);
        }

        for (int i = 4; i<5; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < overpressureRupturesubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("4");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(overpressureRupturesubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);

            arCategory.add(item);
        }

        for (int i = 5; i<6; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < rescueCallsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("5");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(rescueCallsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);

            arCategory.add(item);
        }

        for (int i = 6; i<7; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();

            for(int index = 0; index < serviceCallsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("6");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(serviceCallsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);
            arCategory.add(item);
        }

        for (int i = 7; i<8; i++) {

            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < severeweathersubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("7");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(severeweathersubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);
            arCategory.add(item);
        }

        for (int i = 8; i<9; i++) {
            item = new DataItem();
            item.setCategoryId(String.valueOf(i));
            item.setCategoryName(maincategorieslist.get(i));
            arSubCategory=new ArrayList<>();


            for(int index = 0; index < specialtypeComplaintsubcategories.size(); index++){
                SubCategoryItem subitem= new SubCategoryItem();
                subitem.setCategoryId("8");
                subitem.setIsChecked("NO");
                subitem.setSubCategoryName(specialtypeComplaintsubcategories.get(index));
                arSubCategory.add(subitem);
            }
            item.setSubCategory(arSubCategory);

            arCategory.add(item);
        }


        Log.d("TAG", "setupReferences: "+arCategory.size());


        // Flattens the model into string maps for the adapter. sub_id is copied from
        // SubCategoryItem as it stands, since nothing here sets it.
        for (DataItem dataItem : arCategory) {
            ArrayList<HashMap<String,String>> child = new ArrayList();
            HashMap<String,String> parent = new HashMap();

            parent.put("category_id", dataItem.getCategoryId());
            parent.put("category_name", dataItem.getCategoryName());

            int count = 0;
            for (SubCategoryItem sub : dataItem.getSubCategory()) {
                HashMap<String,String> childMap = new HashMap();
                childMap.put("sub_id",sub.getSubId());
                childMap.put("sub_category_name",sub.getSubCategoryName());
                childMap.put("category_id",sub.getCategoryId());
                childMap.put("is_checked",sub.getIsChecked());
                // Counts ticked rows; because every row was just set to "NO", this count stays 0
                // during setup.
                if(sub.getIsChecked().equalsIgnoreCase("YES")){
                    count+= 1;
                }
                child.add(childMap);
            }

            // A group is marked YES only when every row is ticked. An empty group gives 0 == 0 and
            // so starts as YES, while any group with rows starts as NO.
            if(count == dataItem.getSubCategory().size())
                dataItem.setIsChecked("YES");
            else
                dataItem.setIsChecked("NO");

            parent.put("is_checked",dataItem.getIsChecked());
            childItems.add(child);
            parentItems.add(parent);

        }

        // ConstantManager's static fields get these same list objects, not copies, so later edits
        // by the adapter show there too.
        ConstantManager.parentItems = parentItems;
        ConstantManager.childItems = childItems;
        // false selects the choose-categories group layout in getGroupView.
        myCategoriesExpandableListAdapter = new MyCategoriesExpandableListAdapter(this, parentItems, childItems, false);
        lvCategory.setAdapter(myCategoriesExpandableListAdapter);
    }

    /**
     * Binds parentItems and childItems to the expandable list and turns checkbox clicks into edits
     * of the row maps and of the outer activity's selection lists. As an inner class it reads the
     * outer code maps and lists directly.
     */
    public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * These fields shadow the outer fields of the same name, but the constructor assigns them
         * the same list objects.
         */
        public ArrayList<HashMap<String, String>> parentItems;
        public ArrayList<ArrayList<HashMap<String, String>>> childItems;
        private LayoutInflater inflater;
        private Activity activity;
        private HashMap<String, String> child;
        /**
         * Counter for the ticked-children recount in a child click; it is reset to 0 before each
         * recount.
         */
        private int count = 0;
        private boolean isFromMyCategoriesFragment;


        public MyCategoriesExpandableListAdapter(Activity act, ArrayList<HashMap<String, String>> grList, ArrayList<ArrayList<HashMap<String, String>>> childItems,
                                                 boolean isFromMyCategoriesFragment) {
            this.parentItems = grList;
            this.childItems = childItems;
            this.activity = act;
            this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
            inflater = (LayoutInflater) act
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * Group position indexes childItems directly, so childItems needs one entry for every
         * parent.
         */
        public int getChildrenCount(int groupPosition) {
            return childItems.get(groupPosition).size();
        }

        public Object getGroup(int groupPosition) {
            return null;
        }

        public int getGroupCount() {
            return parentItems.size();
        }

        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Reuses a recycled row through the holder kept in its tag and sets the box from the
         * group's is_checked flag. It then attaches a fresh click listener bound to this
         * groupPosition, so a recycled view acts for the group it now shows.
         */
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ViewHolderParent viewHolderParent;
            if(convertView == null) {

                // The group layout is chosen by the flag given at construction.
                if(isFromMyCategoriesFragment) {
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

            // The box is set from the stored flag on every bind, because a recycled view may still
            // show another group's tick.
            if(parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
                viewHolderParent.cbMainCategory.setChecked(true);
                notifyDataSetChanged();
            } else {
                viewHolderParent.cbMainCategory.setChecked(false);
                notifyDataSetChanged();
            }


            // Ticking a group box marks every child in that group with the same flag, and adds or
            // removes the children's codes and names in selectedIncidentTypeCodes and
            // checkednameslist.
            viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isChecked already holds the new state when onClick runs, because a CheckBox
                    // toggles itself before calling its click listener.
                    if(viewHolderParent.cbMainCategory.isChecked()) {

                        parentItems.get(groupPosition).put("is_checked", "YES");
                        // Row j of the group pairs with codes.get(j). Names already in
                        // checkednameslist are skipped, so a group tick adds no duplicates, but
                        // every row is still marked YES. Example: with rows [a, b] and a already
                        // ticked, only b and its code are added.
                        List<String> codes = groupCodes(groupPosition);
                        for (int j=0;j<childItems.get(groupPosition).size();j++) {
                            String name = childItems.get(groupPosition).get(j).get("sub_category_name");
                            if (!checkednameslist.contains(name)) {
                                selectedIncidentTypeCodes.add(codes.get(j));
                                checkednameslist.add(name);
                            }
                            childItems.get(groupPosition).get(j).put("is_checked", "YES");
                        }
                        notifyDataSetChanged();
                    }
                    else {

                        parentItems.get(groupPosition).put("is_checked", "NO");
                        // List.remove(Object) reports whether the name was present. The row's code
                        // is removed only in that case, and only its first occurrence, which keeps
                        // the two lists in step.
                        List<String> codes = groupCodes(groupPosition);
                        for (int j=0;j<childItems.get(groupPosition).size();j++) {
                            String name = childItems.get(groupPosition).get(j).get("sub_category_name");
                            if (checkednameslist.remove(name)) {
                                selectedIncidentTypeCodes.remove(codes.get(j));
                            }
                            childItems.get(groupPosition).get(j).put("is_checked", "NO");
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // Republishes the same list references to ConstantManager on each group bind.
            ConstantManager.childItems = childItems;
            ConstantManager.parentItems = parentItems;

            viewHolderParent.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));

            return convertView;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return false;
        }

        /**
         * Binds child row childPosition of group groupPosition. It restores a tick if the row's
         * name is in checkednameslist, sets the box from is_checked, and attaches a click listener
         * for this row.
         */
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild viewHolderChild;
            // Stored in a field shared by all rows; within this call it is read only by the
            // setText below.
            child = childItems.get(groupPosition).get(childPosition);

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.child_list_layout_choose_category, null);

                viewHolderChild = new ViewHolderChild();

                viewHolderChild.tvSubCategoryName = (TextView) convertView.findViewById(R.id.tvSubCategoryName);
                viewHolderChild.cbSubCategory = (CheckBox) convertView.findViewById(R.id.cbSubCategory);
                viewHolderChild.viewDivider = (View) convertView.findViewById(R.id.viewDivider);

                convertView.setTag(viewHolderChild);


            }  else {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }

            // Restore the checked state of sub categories chosen earlier
            for (int i=0;i<checkednameslist.size();i++) {
                // Names are matched ignoring case, so a name that appears in two groups ticks both
                // rows. This loop only ever sets YES and never clears a flag.
                if (checkednameslist.get(i).equalsIgnoreCase(childItems.get(groupPosition).get(childPosition).get("sub_category_name"))) {
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                    notifyDataSetChanged();
                }
            }

                // After the restore step above, the box shows the stored flag.
                if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
                viewHolderChild.cbSubCategory.setChecked(true);
                notifyDataSetChanged();
                } else {
                viewHolderChild.cbSubCategory.setChecked(false);
                notifyDataSetChanged();
                }

            viewHolderChild.tvSubCategoryName.setText(child.get("sub_category_name"));
            viewHolderChild.cbSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each branch turns the row position into a code by indexing the group's map
                    // values, then appends the code and the row's name. The group index picks the
                    // map in the same order as groupCodes. Unlike a group tick, a duplicate check
                    // is not made here.
                    if (viewHolderChild.cbSubCategory.isChecked()) {
                        // Groups 0 and 1 also mark the parent YES at once, but the recount below
                        // sets the final parent flag for every group.
                        if (groupPosition == 0) {
                            List<String> falsecallvalues = new ArrayList<String>(falsecallITCmap.values());
                            selectedIncidentTypeCodes.add(falsecallvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();
                        }
                        if (groupPosition == 1) {
                            List<String> firetypecodevalues = new ArrayList<String>(fireExplosionITCmap.values());
                            selectedIncidentTypeCodes.add(firetypecodevalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                            parentItems.get(groupPosition).put("is_checked", "YES");
                            notifyDataSetChanged();

                        }
                        if (groupPosition == 2) {
                            List<String> goodIntentCallvalues = new ArrayList<String>(goodIntentCallITCmap.values());
                            selectedIncidentTypeCodes.add(goodIntentCallvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 3) {
                            List<String> hazardousConditionvalues = new ArrayList<String>(hazardousConditionITCmap.values());
                            selectedIncidentTypeCodes.add(hazardousConditionvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }

                        if (groupPosition == 4) {
                            List<String> overpressureRupturevalues = new ArrayList<String>(overpressureRuptureITCmap.values());
                            selectedIncidentTypeCodes.add(overpressureRupturevalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 5) {
                            List<String> rescueCallvalues = new ArrayList<String>(rescueCallITCmap.values());
                            selectedIncidentTypeCodes.add(rescueCallvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 6) {
                            List<String> serviceCallvalues = new ArrayList<String>(serviceCallITCmap.values());
                            selectedIncidentTypeCodes.add(serviceCallvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 7) {
                            List<String> severeweathervalues = new ArrayList<String>(severeweatherITCmap.values());
                            selectedIncidentTypeCodes.add(severeweathervalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 8) {
                            List<String> specialtypeComplaintvalues = new ArrayList<String>(specialtypeComplaintITCmap.values());
                            selectedIncidentTypeCodes.add(specialtypeComplaintvalues.get(childPosition));
                            checkednameslist.add(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }

                        // Reset before the recount that follows the if/else.
                        count = 0;

                        childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                        notifyDataSetChanged();
                        Log.i("Meera", "selectedIncidentTypeCodes" + selectedIncidentTypeCodes);
                    } else {

                        // Unticking removes the first matching code and the first matching name.
                        // If the same code was added twice, one copy stays.
                        if (groupPosition == 0) {
                            List<String> falsecallvalues = new ArrayList<String>(falsecallITCmap.values());
                            selectedIncidentTypeCodes.remove(falsecallvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 1) {
                            List<String> firetypecodevalues = new ArrayList<String>(fireExplosionITCmap.values());
                            selectedIncidentTypeCodes.remove(firetypecodevalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 2) {
                            List<String> goodIntentCallvalues = new ArrayList<String>(goodIntentCallITCmap.values());
                            selectedIncidentTypeCodes.remove(goodIntentCallvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 3) {
                            List<String> hazardousConditionvalues = new ArrayList<String>(hazardousConditionITCmap.values());
                            selectedIncidentTypeCodes.remove(hazardousConditionvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }

                        if (groupPosition == 4) {
                            List<String> overpressureRupturevalues = new ArrayList<String>(overpressureRuptureITCmap.values());
                            selectedIncidentTypeCodes.remove(overpressureRupturevalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 5) {
                            List<String> rescueCallvalues = new ArrayList<String>(rescueCallITCmap.values());
                            selectedIncidentTypeCodes.remove(rescueCallvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 6) {
                            List<String> serviceCallvalues = new ArrayList<String>(serviceCallITCmap.values());
                            selectedIncidentTypeCodes.remove(serviceCallvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 7) {
                            List<String> severeweathervalues = new ArrayList<String>(severeweatherITCmap.values());
                            selectedIncidentTypeCodes.remove(severeweathervalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }
                        if (groupPosition == 8) {
                            List<String> specialtypeComplaintvalues = new ArrayList<String>(specialtypeComplaintITCmap.values());
                            selectedIncidentTypeCodes.remove(specialtypeComplaintvalues.get(childPosition));
                            checkednameslist.remove(childItems.get(groupPosition).get(childPosition).get("sub_category_name"));
                        }

                        count = 0;

                        childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                        notifyDataSetChanged();
                        Log.i("Meera", "selectedIncidentTypeCodes" + selectedIncidentTypeCodes);
                    }

                    // Counts the YES rows in this group after the change. Example: in a group of 3
                    // rows with 2 already ticked, ticking the third gives count 3, which equals
                    // the size, so the parent becomes YES. Unticking any one row then gives 2, and
                    // the parent becomes NO.
                    for (int j = 0; j < childItems.get(groupPosition).size(); j++) {
                        if (childItems.get(groupPosition).get(j).get("is_checked").equalsIgnoreCase("YES")) {
                            count = count + 1;
                        }
                    }

                    if (count == childItems.get(groupPosition).size()) {
                        parentItems.get(groupPosition).put("is_checked", "YES");
                        notifyDataSetChanged();
                    } else {
                        parentItems.get(groupPosition).put("is_checked", "NO");
                        notifyDataSetChanged();
                    }

                    // Republishes the edited lists so ConstantManager matches this click.
                    ConstantManager.childItems = childItems;
                    ConstantManager.parentItems = parentItems;

                }
            });
            return convertView;

        }
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }
        /**
         * Sets every child row's flag to NO but leaves the parent flags and the two selection
         * lists unchanged, then closes the activity.
         */
        public void removeallchecks() {
            for(int i=0;i<parentItems.size();i++){
                for(int j=0;j<childItems.get(i).size();j++){
                    childItems.get(i).get(j).put("is_checked","NO");
                    notifyDataSetChanged();
                }
            }
            // finish only asks the system to close the activity, so the clear-all handler still
            // starts its next screen after this returns.
            FMainsubmapActivity.this.finish();
        }

        /**
         * View holder for parent list item
         */
        private class ViewHolderParent {
            ImageView ivCategory;
            TextView tvMainCategoryName;
            CheckBox cbMainCategory;
        }

        /**
         * Caches a child row's views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolderChild {
            TextView tvSubCategoryName;
            CheckBox cbSubCategory;
            View viewDivider;

        }
    }
}
