/*
 * Builds a filter screen where the user ticks incident subcategories under nine fixed groups and
 * then reopens the map activity with the matching incident-type codes. onCreate reads the date
 * range, period, category choices, header list and, for each group, a subcategory label list plus
 * parallel key and value lists, which it zips into one ordered map per group. prepareListData then
 * pairs header i with group i's labels, and the inner adapter draws them as checkbox rows. Each
 * checkbox listener maps its child position to the code at that position in its group's map and
 * edits the activity's selectedIncidentTypeCodes, which the Apply button forwards.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melletor.datavis1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state the inner adapter shares. ExpListViewAdapterWithCheckbox is a non-static inner
 * class, so its checkbox listeners read the nine code maps and write selectedIncidentTypeCodes and
 * checkedstates on this same activity instance.
 */
public class FilterMainActivity extends Activity {
	
	ExpandableListView expListView;
	ArrayList<String> listDataHeader;
	/**
	 * Maps header text to that group's child labels. Because it is keyed by text, two equal
	 * headers would share one entry, and the later put in prepareListData would win.
	 */
	HashMap<String, List<String>> listDataChild;
	
	ExpListViewAdapterWithCheckbox listAdapter;
	String startDate;
	String endDate;
	String period;
	String maincategory;
	String subcategory;
	boolean checkedname = false;
	/**
	 * Codes of the currently checked children, in the order they were checked. Apply sends this
	 * exact list. The same code can appear twice if it belongs to two groups that are both
	 * checked.
	 */
	final ArrayList<String> selectedIncidentTypeCodes = new ArrayList<>();
	/**
	 * Child positions are appended here only when a child in group 0 or 1 is checked, and the list
	 * is only logged.
	 */
	ArrayList<Integer> checkedstates = new ArrayList<>();
	ArrayList<Integer> checkedstatesmain = new ArrayList<>();

	/**
	 * Header texts in display order. prepareListData gives index 0 to the false-call labels, 1 to
	 * fire-explosion and so on up to 8, and the adapter's position checks assume that same order.
	 */
	ArrayList<String> maincategorieslist = new ArrayList<String>();

	
	//false call categories
	ArrayList<String> falsecallSubCategories = new ArrayList<String>();
	/**
	 * Maps key to incident-type code for group 0. Insertion order is kept, so the nth value is the
	 * code for the nth child row. The other eight maps below follow the same rule for their own
	 * groups.
	 */
	Map<String, String> falsecallITCmap = new LinkedHashMap();
	
	
	//fire explosion categories 
	ArrayList<String> fireExplosionsubcategories = new ArrayList<String>();
	Map<String, String> fireExplosionITCmap = new LinkedHashMap();
	
	
	//good intent call categories
	ArrayList<String> goodIntentCallsubcategories = new ArrayList<String>();
	Map<String, String> goodIntentCallITCmap = new LinkedHashMap();
	
	
	//hazardous condition categories
	ArrayList<String> hazardousConditionsubcategories = new ArrayList<String>();
	Map<String, String> hazardousConditionITCmap = new LinkedHashMap();
	
	
	//overPressureRupture categories
	ArrayList<String> overpressureRupturesubcategories = new ArrayList<String>();
	Map<String, String> overpressureRuptureITCmap = new LinkedHashMap();
	
	
	//rescue call categories
	ArrayList<String> rescueCallsubcategories = new ArrayList<String>();
	Map<String, String> rescueCallITCmap = new LinkedHashMap();
	
	
	//service call categories
	ArrayList<String> serviceCallsubcategories = new ArrayList<String>();
	Map<String, String> serviceCallITCmap = new LinkedHashMap();
	
	
	//severe weather categories
	ArrayList<String> severeweathersubcategories = new ArrayList<String>();
	Map<String, String> severeweatherITCmap = new LinkedHashMap();
	
	
	//special type categories
	ArrayList<String> specialtypeComplaintsubcategories = new ArrayList<String>();
	Map<String, String> specialtypeComplaintITCmap = new LinkedHashMap();

	
	
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_filter_main);
		 // Keeps the display awake while this screen is in front.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 getActionBar().hide();
		 
		 
		 Intent intent = getIntent();
		 	// Every extra read below is required. getExtras returns null when the intent carries
		 	// no extras, and a missing keys list makes size() throw. The caller must therefore
		 	// supply labels, keys and values for all nine groups.
		 	Bundle bundle = intent.getExtras();
		 	startDate=bundle.getString("startdate");
		 	endDate=bundle.getString("endDate");
		 	period=bundle.getString("period");
		 	maincategory=bundle.getString("maincategory");
		 	subcategory=bundle.getString("subcategory");
		 	checkedname=bundle.getBoolean("checkedname");
		 	Log.i("Marlo", "checkedname in filter"+checkedname);
		 	maincategorieslist=bundle.getStringArrayList("maincategorieslist");
		 	
		 	
		 	//false call
		 	falsecallSubCategories=bundle.getStringArrayList("falsecallsubcategories");
			// The keys and values arrive as two serializable lists and are zipped by index, so the
			// values list must be at least as long as the keys list. A repeated key keeps its
			// first position but takes the later value, which shortens values() and shifts the
			// codes of later children. For example, keys [a,b,a] with values [1,2,3] give values()
			// [3,2].
			List<String> keysfalsecall = (List<String>) intent.getSerializableExtra("falsecallkeys");
			List<String> valuesfalsecall = (List<String>) intent.getSerializableExtra("falsecallvalues");
			int sizeforfalsecall = keysfalsecall.size();
			for (int i = 0; i < sizeforfalsecall; i++) {
				falsecallITCmap.put(keysfalsecall.get(i), valuesfalsecall.get(i));
			}
			
			
			
			
			
			
			//fire explosion
		 	fireExplosionsubcategories=bundle.getStringArrayList("fireExplosionsubcategories");
			// Each following block repeats the same zip into its own group's map. Their order
			// here, from false call to special-type complaint, is the group order 0 to 8 that the
			// adapter's listeners check against.
			List<String> keysfireexplosion = (List<String>) intent.getSerializableExtra("fireExplosionkeys");
			List<String> valuesfireexplosion = (List<String>) intent.getSerializableExtra("fireExplosionvalues");
			int sizeforfireexplsion = keysfireexplosion.size();
			for (int i = 0; i < sizeforfireexplsion; i++) {
				fireExplosionITCmap.put(keysfireexplosion.get(i), valuesfireexplosion.get(i));
			}
			
			
			
			//good intent call
		 	goodIntentCallsubcategories=bundle.getStringArrayList("goodIntentCallsubcategories");
			List<String> keysgoodintentcall = (List<String>) intent.getSerializableExtra("goodIntentCallkeys");
			List<String> valuesgoodintentcall = (List<String>) intent.getSerializableExtra("goodIntentCallvalues");
			int sizeforgoodintentcall = keysgoodintentcall.size();
			for (int i = 0; i < sizeforgoodintentcall; i++) {
				goodIntentCallITCmap.put(keysgoodintentcall.get(i), valuesgoodintentcall.get(i));
			}
			
			
			//hazardous condition
		 	hazardousConditionsubcategories=bundle.getStringArrayList("hazardousConditionsubcategories");
			List<String> keyshazardouscondition = (List<String>) intent.getSerializableExtra("hazardousConditionkeys");
			List<String> valueshazardouscondition = (List<String>) intent.getSerializableExtra("hazardousConditionvalues");
			int sizeforhazardouscondition = keyshazardouscondition.size();
			for (int i = 0; i < sizeforhazardouscondition; i++) {
				hazardousConditionITCmap.put(keyshazardouscondition.get(i), valueshazardouscondition.get(i));
			}
			
			
			//overpressurerupture
		 	overpressureRupturesubcategories=bundle.getStringArrayList("overpressureRupturesubcategories");
			List<String> keysoverpressurerupture = (List<String>) intent.getSerializableExtra("overpressureRupturekeys");
			List<String> valuesoverpressurerupture = (List<String>) intent.getSerializableExtra("overpressureRupturevalues");
			int sizeforoverpressurerupture = keysoverpressurerupture.size();
			for (int i = 0; i < sizeforoverpressurerupture; i++) {
				overpressureRuptureITCmap.put(keysoverpressurerupture.get(i), valuesoverpressurerupture.get(i));
			}
			
			
			//rescue call
			rescueCallsubcategories=bundle.getStringArrayList("rescueCallsubcategories");
			List<String> keysrescueCall = (List<String>) intent.getSerializableExtra("rescueCallkeys");
			List<String> valuesrescueCall= (List<String>) intent.getSerializableExtra("rescueCallvalues");
			int sizeforrescuecall = keysrescueCall.size();
			for (int i = 0; i < sizeforrescuecall; i++) {
				rescueCallITCmap.put(keysrescueCall.get(i), valuesrescueCall.get(i));
			}
		 	
			
			//servicecall
			serviceCallsubcategories=bundle.getStringArrayList("serviceCallsubcategories");
			List<String> keysServiceCall = (List<String>) intent.getSerializableExtra("serviceCallkeys");
			List<String> valuesServiceCall= (List<String>) intent.getSerializableExtra("serviceCallvalues");
			int sizeforServiceCall = keysServiceCall.size();
			for (int i = 0; i < sizeforServiceCall; i++) {
				serviceCallITCmap.put(keysServiceCall.get(i), valuesServiceCall.get(i));
			}
		 	
			//severeweather
			severeweathersubcategories=bundle.getStringArrayList("severeweathersubcategories");
			List<String> keysseverewather = (List<String>) intent.getSerializableExtra("severeweatherkeys");
			List<String> valuesseverewather= (List<String>) intent.getSerializableExtra("severeweathervalues");
			int sizeforseverewather = keysseverewather.size();
			for (int i = 0; i < sizeforseverewather; i++) {
				severeweatherITCmap.put(keysseverewather.get(i), valuesseverewather.get(i));
			}
		 	
			//specialtype complaint
			specialtypeComplaintsubcategories=bundle.getStringArrayList("specialtypeComplaintsubcategories");
			List<String> keysspecialtypecomplaint = (List<String>) intent.getSerializableExtra("specialtypeComplaintkeys");
			List<String> valuesspecialtypecomplaint= (List<String>) intent.getSerializableExtra("specialtypeComplaintvalues");
			int sizeforspecialtypecomplaint = keysspecialtypecomplaint.size();
			for (int i = 0; i < sizeforspecialtypecomplaint; i++) {
				specialtypeComplaintITCmap.put(keysspecialtypecomplaint.get(i), valuesspecialtypecomplaint.get(i));
			}
			
			
		 	// prepareListData must run before the adapter is built. The constructor stores these
		 	// same header and child objects rather than copies.
		 	expListView = (ExpandableListView) findViewById(R.id.lvExp);

	        // preparing list data
	        prepareListData();

	        listAdapter = new ExpListViewAdapterWithCheckbox(this,listDataHeader, listDataChild);

	        // setting list adapter
	        expListView.setAdapter(listAdapter);
	        listAdapter.getCheckedItems();
	    

			// Listview Group click listener
	        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	 
	            @Override
	            public boolean onGroupClick(ExpandableListView parent, View v,
	                    int groupPosition, long id) {
	            	// Returning false leaves the click to the ExpandableListView, so tapping a
	            	// header still expands or collapses it.
	            	return false;
	            }
	        });

	        // Listview Group expanded listener
	        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	 
	            @Override
	            public void onGroupExpand(int groupPosition) {
	                
	            }
	        });

	        // Listview Group collasped listener
	        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
	 
	            @Override
	            public void onGroupCollapse(int groupPosition) {
	                
	            }
	        });

	        // Listview on child click listener
	        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	 
	            @Override
	            public boolean onChildClick(ExpandableListView parent, View v,
	                    int groupPosition, int childPosition, long id) {
	                
	                // Children are not selectable, because isChildSelectable returns false, so a
	                // selection changes only through the checkbox listener set in getChildView.
	                return false;
	            }
	        });
	        
	        
	        final Button applyButton = (Button) findViewById(R.id.applybutton);
			final Button clearAllButton = (Button) findViewById(R.id.clearallbutton);
			final Button cancelButton = (Button) findViewById(R.id.cancelbutton);
			
			applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// At click time the list reflects every check and uncheck since the screen
					// opened or since the last Clear All.
					Log.i("Marlow", "getcheckedItems" + listAdapter.getCheckedItems());
					Intent applyintent = new Intent(FilterMainActivity.this, FireAnalysisBarFilterMapActivity.class);
					applyintent.putExtra("startDate", startDate);
					applyintent.putExtra("endDate", endDate);
					applyintent.putExtra("period", period);
					applyintent.putExtra("maincategory", maincategory);
					applyintent.putExtra("subcategory", subcategory);
					// Only the codes are sent, not group or child positions. The next screen
					// receives the selection as a flat list of codes.
					applyintent.putStringArrayListExtra("selectedincidenttypecode", selectedIncidentTypeCodes);
					// The new activity is stacked on top without finishing this one, so pressing
					// back returns to this filter screen.
					startActivity(applyintent);
				}
			});

			clearAllButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Resets every check state and empties the selected code list in one step; see
					// removeAllChecks.
					listAdapter.removeAllChecks();
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closes the screen without starting anything or returning a result, so no
					// selection leaves it.
					finish();
				}
			});

		
	 }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

       // Headers are copied in their received order. Entry i becomes group i and must match the
       // group order the listeners assume.
       for(int i=0;i<maincategorieslist.size();i++){
        	listDataHeader.add(maincategorieslist.get(i));
        }
        
        
        
    
     // Adding  data
        
      //false call
        List<String> falsecallIncidenttype = new ArrayList<String>();
        // Each group's labels are copied into a fresh list, so the adapter's child lists are
        // separate objects from the label fields read in onCreate.
        for(int i=0;i<falsecallSubCategories.size();i++){
        	
        falsecallIncidenttype.add(falsecallSubCategories.get(i));
        	
        }
        
      //fire explosion
        List<String> fireExplosionIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<fireExplosionsubcategories.size();i++){
        	
        	fireExplosionIncidenttype.add(fireExplosionsubcategories.get(i));
        	
        }
        
      //good intent call
        List<String> goodIntentCallIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<goodIntentCallsubcategories.size();i++){
        	
        	goodIntentCallIncidenttype.add(goodIntentCallsubcategories.get(i));
        	
        }
        
      //hazardouscondition call
        List<String> hazardousConditionIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<hazardousConditionsubcategories.size();i++){
        	
        	hazardousConditionIncidenttype.add(hazardousConditionsubcategories.get(i));
        	
        }
         
      //overpressurerupture
        List<String> overpressureRuptureIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<overpressureRupturesubcategories.size();i++){
        	
        	overpressureRuptureIncidenttype.add(overpressureRupturesubcategories.get(i));
        	
        }
        
        //rescue call
        List<String> rescueCallIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<rescueCallsubcategories.size();i++){
        	
        	rescueCallIncidenttype.add(rescueCallsubcategories.get(i));
        	
        }
        
        //servicecall
        List<String> serviceCallIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<serviceCallsubcategories.size();i++){
        	
        	serviceCallIncidenttype.add(serviceCallsubcategories.get(i));
        	
        }
        //severeWeather
        
        List<String> severeWeatherIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<severeweathersubcategories.size();i++){
        	
        	severeWeatherIncidenttype.add(severeweathersubcategories.get(i));
        	
        }
        
        //specialtypecomplaint
        
        List<String> specialTypeComplaintIncidenttype = new ArrayList<String>();
        
        for(int i=0;i<specialtypeComplaintsubcategories.size();i++){
        	
        	specialTypeComplaintIncidenttype.add(specialtypeComplaintsubcategories.get(i));
        	
        }
        
        
       
        // maincategorieslist needs at least nine entries, or get(8) throws
        // IndexOutOfBoundsException. A tenth header would still appear as a group, but it would
        // have no child list in listDataChild.
        listDataChild.put(listDataHeader.get(0), falsecallIncidenttype);
        listDataChild.put(listDataHeader.get(1), fireExplosionIncidenttype);
        listDataChild.put(listDataHeader.get(2), goodIntentCallIncidenttype);
        listDataChild.put(listDataHeader.get(3), hazardousConditionIncidenttype);
        listDataChild.put(listDataHeader.get(4), overpressureRuptureIncidenttype);
        listDataChild.put(listDataHeader.get(5), rescueCallIncidenttype);
        listDataChild.put(listDataHeader.get(6), serviceCallIncidenttype);
        listDataChild.put(listDataHeader.get(7), severeWeatherIncidenttype);
        listDataChild.put(listDataHeader.get(8), specialTypeComplaintIncidenttype);
        
      
    }
	 
   
/**
 * Adapter that shows one header row per group and one label-plus-checkbox row per child. A check
 * is recorded in two places: the per-group boolean arrays, and a set of (group, child) pairs that
 * decides what each checkbox displays.
 */
public  class ExpListViewAdapterWithCheckbox extends BaseExpandableListAdapter {

		private Context mContext;
		private ArrayList<String> mListDataGroup;
		private HashMap<String, List<String>> mListDataChild;
		
		/**
		 * Maps group position to a boolean array indexed by child position. The array is created
		 * on the first render of any child in that group, so a group never expanded has no entry.
		 */
		private HashMap<Integer, boolean[]> mChildCheckStates;

		/**
		 * Holds (groupId, childId) pairs, which here equal (group position, child position).
		 * getChildView sets every checkbox from membership in this set.
		 */
		private final Set<Pair<Long, Long>> mCheckedItems = new HashSet<>();
		/**
		 * Scratch fields that each getGroupView and getChildView call overwrites before reading
		 * them.
		 */
		private String groupText;
		private String childText;

		/**
		 * Constructor to take parameters
		 * 
		 * @param context
		 * @param listDataGroup
		 * @param listChildData
		 */
		public ExpListViewAdapterWithCheckbox(Context context,
				ArrayList<String> listDataGroup,
				HashMap<String, List<String>> listChildData) {
			this.mContext = context;
			this.mListDataGroup = listDataGroup;
			this.mListDataChild = listChildData;

			mChildCheckStates = new HashMap<Integer, boolean[]>();
		}

		/*
		 * This function will count how many checkboxes are checked in the
		 * given group in your Expandable list
		 */
		public int getNumberOfCheckedItemsInGroup(int groupPosition) {
			
			
			// Counts the true entries in the group's array. It returns 0 for a group whose
			// children were never rendered, because that group has no array yet. For example,
			// [true,false,true] gives 2.
			int count = 0;
			boolean[] checkedStatses = mChildCheckStates.get(groupPosition);
			if (checkedStatses != null) {
				for (int i = 0; i < checkedStatses.length; i++) {
					if (checkedStatses[i]) {
						
						
						Log.i("Marlow", "groupname"+getGroup(groupPosition));
						
						count++;
					}

				}

			}
			Log.i("Marlow", "mChildCheckStates"+mChildCheckStates);
			return count;
		}

	
		@Override
		public int getGroupCount() {
			return mListDataGroup.size();
		}

		@Override
		public String getGroup(int groupPosition) {
			return mListDataGroup.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// The position doubles as the id. hasStableIds returns false, so the list does not
			// treat these ids as stable.
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded , View convertView, ViewGroup parent) {
			
			
			
			groupText = getGroup(groupPosition);
			// A row is inflated and given a holder only when there is no recycled view to reuse.
			// Otherwise the holder stored as the view's tag is reused.
			if(convertView == null) {
				LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inf.inflate(R.layout.list_group, null);

				groupViewHolder = new GroupViewHolder();
				groupViewHolder.mGroupText = (TextView)convertView.findViewById(R.id.lblListHeader);
				convertView.setTag(groupViewHolder);
			}
			else
			{
				groupViewHolder = (GroupViewHolder)convertView.getTag();
			}
			groupViewHolder.mGroupText.setText(groupText);
		    
			return convertView;
	        		
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Looks up the children by header text. This throws NullPointerException for a header
			// that prepareListData gave no child list.
			return mListDataChild.get(mListDataGroup.get(groupPosition)).size();
		}

		@Override
		public String getChild(int groupPosition, int childPosition) {
			return mListDataChild.get(mListDataGroup.get(groupPosition)).get(
					childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Combined with the group id, this position makes each (group, child) pair unique
			// across the whole list.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * This function will disable clicking in the listview childs, you may
		 * write your code in this function
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		/**
		 * Shared holder fields, reassigned on every view build. They point to the right row only
		 * during the current get*View call.
		 */
		private ChildViewHolder childViewHolder;
		private GroupViewHolder groupViewHolder;

		
		/**
		 * Clears every existing check array, the checked-pair set and the shared code list. Arrays
		 * keep their length and are not removed.
		 */
		public void removeAllChecks() {
			for (int i = 0; i < this.getGroupCount(); i++) {
				if (mChildCheckStates.containsKey(i)) {
					for (int j = 0; j < mChildCheckStates.get(i).length; j++) {
						mChildCheckStates.get(i)[j] = false;
					}
				}
			}
			// the child views take their checked state from mCheckedItems
			mCheckedItems.clear();
			selectedIncidentTypeCodes.clear();

			// Redraws the visible rows. getChildView then finds no pairs in the set and shows
			// every checkbox unchecked without firing a listener.
			notifyDataSetChanged();
		}

		

		@Override
		public View getChildView(final int mGroupPosition, final int mChildPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			childText = (String) getChild(mGroupPosition, mChildPosition);
			if(convertView == null)
			{
				LayoutInflater infalInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = infalInflater.inflate(R.layout.list_item, null);
	            
	            childViewHolder = new ChildViewHolder();
		        childViewHolder.mChildText = (TextView)convertView.findViewById(R.id.lblListItem);
		        childViewHolder.mCheckBox=(CheckBox)convertView.findViewById(R.id.lstcheckBox);
		        // The holder is stored under a resource-id key and read back with the same key
		        // below.
		        convertView.setTag(R.layout.list_item, childViewHolder);
	            
			}
            else
            {
            	childViewHolder = (ChildViewHolder)convertView.getTag(R.layout.list_item);
            }
			childViewHolder.mChildText.setText(childText);
			// A recycled row still carries the listener for the cell it showed before. If it
			// stayed attached, the setChecked calls below would fire it and change codes for the
			// wrong cell.
			childViewHolder.mCheckBox.setOnCheckedChangeListener(null);

			// The first render of any child in a group creates that group's array with every entry
			// false.
			if (mChildCheckStates.containsKey(mGroupPosition)) {
				boolean[] getChecked = mChildCheckStates.get(mGroupPosition);
				childViewHolder.mCheckBox.setChecked(getChecked[mChildPosition]);
				
				
			} else {
				// The array length is fixed at the group's child count at first render. Positions
				// are later used as indexes into it.
				boolean[] getChecked = new boolean[getChildrenCount(mGroupPosition)];
				mChildCheckStates.put(mGroupPosition, getChecked);
				
				childViewHolder.mCheckBox.setChecked(false);
			}
			
			// Get a Pair instance wrapping the group position and the child ID
			final Pair<Long, Long> childId = new Pair<>(getGroupId(mGroupPosition), getChildId(mGroupPosition, mChildPosition));
			childViewHolder.mCheckBox.setTag(childId);
			// This line decides what the checkbox shows, overriding the value set just above from
			// mChildCheckStates.
			childViewHolder.mCheckBox.setChecked(mCheckedItems.contains(childId));
			
			
			// The listener captures this call's final positions and pair, so it always acts on the
			// cell bound here until the row is rebound.
			childViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Checking records the cell in both stores, then appends the code
							// found at the child's position in its group's map. Positions 0 to 8
							// select that map.
							if (isChecked) {
								boolean[] getChecked = mChildCheckStates.get(mGroupPosition);
								getChecked[mChildPosition] = isChecked;
								mChildCheckStates.put(mGroupPosition, getChecked);
								 mCheckedItems.add(childId);
								 
								 if(mGroupPosition==0){
									 // values() is copied into a list so it can be indexed. For
									 // example, if the false-call map holds values [x,y,z],
									 // checking child 2 of group 0 appends "z".
									 List<String> list = new ArrayList<String>(falsecallITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
									 checkedstates.add(mChildPosition);
								
									 }
								 
								 if(mGroupPosition==1){
									 List<String> list = new ArrayList<String>(fireExplosionITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
									 checkedstates.add(mChildPosition);
								
									 }
								 if(mGroupPosition==2){
									 List<String> list = new ArrayList<String>(goodIntentCallITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								
								 if(mGroupPosition==3){
									 List<String> list = new ArrayList<String>(hazardousConditionITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								 if(mGroupPosition==4){
									 List<String> list = new ArrayList<String>(overpressureRuptureITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								 if(mGroupPosition==5){
									 List<String> list = new ArrayList<String>(rescueCallITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								
								 if(mGroupPosition==6){
									 List<String> list = new ArrayList<String>(serviceCallITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								 if(mGroupPosition==7){
									 List<String> list = new ArrayList<String>(severeweatherITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								 if(mGroupPosition==8){
									 List<String> list = new ArrayList<String>(specialtypeComplaintITCmap.values());
									 selectedIncidentTypeCodes.add(list.get(mChildPosition));
								
									 }
								 
								 
								 // Logs both position lists after each check.
								 Log.i("Marlow", "checkedstates"+checkedstates);
								 Log.i("Marlow", "checkedstatesmain"+checkedstatesmain);
								
								
								
							}
							else{
								
								// Unchecking clears the array entry and the pair, then removes the
								// code for this position.
								boolean[] getChecked = mChildCheckStates.get(mGroupPosition);
								getChecked[mChildPosition] = isChecked;
								mChildCheckStates.put(mGroupPosition, getChecked);
								mCheckedItems.remove(childId);
								
								
								if(mGroupPosition==0){
									 List<String> list = new ArrayList<String>(falsecallITCmap.values());
									 // remove(Object) deletes only the first equal element. If the
									 // same code had been added through two groups, one copy
									 // remains in the list.
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==1){
									 List<String> list = new ArrayList<String>(fireExplosionITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								if(mGroupPosition==2){
									 List<String> list = new ArrayList<String>(goodIntentCallITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								if(mGroupPosition==3){
									 List<String> list = new ArrayList<String>(hazardousConditionITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==4){
									 List<String> list = new ArrayList<String>(overpressureRuptureITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==5){
									 List<String> list = new ArrayList<String>(rescueCallITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==6){
									 List<String> list = new ArrayList<String>(serviceCallITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==7){
									 List<String> list = new ArrayList<String>(severeweatherITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
								if(mGroupPosition==8){
									 List<String> list = new ArrayList<String>(specialtypeComplaintITCmap.values());
									 selectedIncidentTypeCodes.remove(list.get(mChildPosition));
								
									 }
								
							
								Log.i("Marlow", "ict code "+selectedIncidentTypeCodes);
								
								
								
								
							}
							
						}
					});

			return (convertView);
		}

	
        /**
         * Caches the header's TextView so reused group rows skip findViewById.
         */
        public  final class GroupViewHolder{
			
			TextView mGroupText;
		}

		/**
		 * Caches the label and checkbox of a child row. It is attached to the row under the keyed
		 * tag used in getChildView.
		 */
		public  final class ChildViewHolder{
			
			TextView  mChildText;
			CheckBox  mCheckBox;
		}

		/**
		 * Returns the adapter's own set rather than a copy, so callers see every later check,
		 * uncheck or clear.
		 */
		public Set<Pair<Long, Long>> getCheckedItems() {
			return mCheckedItems;
		}
		
		
	}
}
