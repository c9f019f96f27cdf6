/*
 * Drives an expandable two-level list in which each header row can reveal its explanation item
 * rows. Callers hand in headers and items through setUserListAndType. getItemCount then rebuilds
 * the position map viewTypes from the headers and the expand flags in headerExpandTracker, and
 * every later lookup (view type, binding, clicks, expand state) reads that map. Header clicks come
 * back through the view holder callback, flip the flag and notify the inserted or removed range,
 * so the next count rebuilds the map.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.test.result.explaination.viewholder.TestHeaderViewHolder;
import qosi.fr.usingqosiframework.test.result.explaination.viewholder.TestItemViewHolder;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestHeader;
import qosi.fr.usingqosiframework.testResult.explaination.model.TestItem;
import qosi.fr.usingqosiframework.testResult.explaination.model.ViewType;

import melnenix.TestModule.Model.QSActionType;

public class TestExplanationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TestHeaderViewHolder.HeaderViewHolderCallback {

    /**
     * View type codes returned by getItemViewType; the ViewType objects carry the same codes.
     */
    private static final int USER_TYPE = 1;
    private static final int HEADER_TYPE = 2 ;

    private ArrayList<TestItem> usersList ;
    private ArrayList<TestHeader> userTypeList ;
    private Context mContext ;
    /**
     * Maps each adapter position to a ViewType holding its row type and its index into
     * userTypeList or usersList. Every getItemCount call rebuilds it.
     */
    private SparseArray<ViewType> viewTypes ;
    /**
     * Keyed by header index: 1 means expanded, and 0 or absent means collapsed, so every header
     * starts collapsed.
     */
    private SparseIntArray headerExpandTracker ;

    public TestExplanationAdapter( Context context)
    {
        this.mContext = context ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null ;
        switch(viewType)
        {
            case HEADER_TYPE :

                View view = LayoutInflater.from(parent.getContext())
                        .inflate((R.layout.item_test_explaination_header), parent, false);
                holder = new TestHeaderViewHolder(mContext ,view , TestExplanationAdapter.this );

                break ;
            case USER_TYPE :
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate((R.layout.item_test_explaination_item), parent, false);
                holder = new TestItemViewHolder(mContext , view1 );

                break ;
                // Unknown view types get an item row, matching getItemViewType, which maps every
                // non-header entry to USER_TYPE.
                default:
                    View view0 = LayoutInflater.from(parent.getContext())
                            .inflate((R.layout.item_test_explaination_item), parent, false);
                    return  new TestItemViewHolder(mContext , view0) ;
        }
        return holder ;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewType v = viewTypes.get(position);

        switch (getItemViewType(position)){
            case HEADER_TYPE:
                bindHeaderViewHolder(holder,position , v);
                break;
            case USER_TYPE:
                bindUserViewHolder(holder ,v);
            default:

        }
    }


    private void bindHeaderViewHolder(RecyclerView.ViewHolder holder,int position, ViewType v){
        int dataIndex = v.getDataIndex();
        TestHeaderViewHolder viewHolder = (TestHeaderViewHolder) holder;
        viewHolder.fillView(userTypeList.get(dataIndex));

        // The disclosure arrow points down for an expanded header and right for a collapsed one.
        if(isExpanded(position)){
            viewHolder.setDisclosureDown();
        }else {
            viewHolder.setDisclosureRight();
        }
    }

    private void bindUserViewHolder(RecyclerView.ViewHolder holder, ViewType v){
        int dataIndex = v.getDataIndex();
        TestItemViewHolder itemViewHolder = (TestItemViewHolder) holder;
        itemViewHolder.fillView(usersList.get(dataIndex));
    }


    @Override
    public int getItemViewType(int position) {
        ViewType v = viewTypes.get(position);
        if(v.getType() == HEADER_TYPE){
            return HEADER_TYPE;
        }else {
            return  USER_TYPE ;
        }
    }

    @Override
    public int getItemCount() {

        //Reset our view types
        int totalViewTypes = 0;
        int totalMoviesAdded = 0;
        // Before setUserListAndType has accepted data, both lists are null and the count is 0,
        // which also leaves the still-null viewTypes untouched.
        if(userTypeList != null && usersList != null) {

            viewTypes.clear();

            for (int i = 0; i < userTypeList.size(); i++) {

                //Add header view

                viewTypes.put(totalViewTypes, new ViewType(i, HEADER_TYPE));
                totalViewTypes++;

                //Add children if expanded
                //Get children here
                int IntroPerActionTypes = getChildCount(userTypeList.get(i).getmType());

                if (headerExpandTracker.get(i) != 0) {
                    //Add view types
                    for (int j = 0; j < IntroPerActionTypes; j++) {
                        // Child index = position, minus the headers placed so far (i + 1), plus
                        // the children skipped under collapsed headers. With header 0 collapsed
                        // and header 1 expanded, each owning one child: header 0 is at 0, header 1
                        // at 1, and its child at 2 gets 2 - 2 + 1 = 1. This requires usersList to
                        // hold the children of all headers in header order.
                        viewTypes.put(totalViewTypes, new ViewType(totalViewTypes - (i + 1) + totalMoviesAdded, USER_TYPE));
                        totalViewTypes++;
                    }
                } else {
                    totalMoviesAdded += IntroPerActionTypes;
                }

            }
        }
        return totalViewTypes ;

    }


    /***
     *
     * @param actionType the action type of the header
     * @return nb items for the list
     */
    private int getChildCount(QSActionType actionType)
    {
        // Listed types own exactly one child row. Every other type owns none, so expanding its
        // header adds no rows.
        int nbChild =0 ;
        switch (actionType){
            case download  :
            case uploadEmbedded :
            case uploadGenerated :
            case stream :
            case youtube :
            case streaming :
            case web :
                nbChild =  1 ;
                break ;
            default:
                break ;
        }
        return nbChild ;
    }


    public void setUserListAndType(ArrayList<TestItem> usersListItem , ArrayList<TestHeader> userType)
    {
        // If either list is null, the previous data and expand state are kept.
        if(usersListItem == null || userType == null) return;
        this.usersList = usersListItem ;
        this.userTypeList = userType ;
        // Fresh containers reset the position map and collapse every header; the size arguments
        // are only initial capacities.
        viewTypes = new SparseArray<>(usersListItem.size() + userType.size());
        headerExpandTracker = new SparseIntArray(userType.size());

        notifyDataSetChanged();
    }

    @Override
    public void onHeaderClick(int position) {
        // Relies on viewTypes matching the current layout. The insert or remove notification makes
        // RecyclerView ask getItemCount again, which rebuilds the map with the new flag.
        int dataIndex = viewTypes.get(position).getDataIndex();
        int IntroPerActionTypes = getChildCount(userTypeList.get(dataIndex).getmType());
        if (headerExpandTracker.get(dataIndex) == 0) {
            headerExpandTracker.put(dataIndex, 1);
            // Children sit right after their header, so the range starts at position + 1 and spans
            // the header's child count.
            notifyItemRangeInserted(position+1,IntroPerActionTypes);

        }else{
            headerExpandTracker.put(dataIndex, 0);
            notifyItemRangeRemoved(position+1,IntroPerActionTypes);
        }
    }



    @Override
    public boolean isExpanded(int position) {
        int dataIndex = viewTypes.get(position).getDataIndex();
        if(headerExpandTracker.get(dataIndex) == 1){
            return true;
        }else {
            return false;
        }

    }
}
