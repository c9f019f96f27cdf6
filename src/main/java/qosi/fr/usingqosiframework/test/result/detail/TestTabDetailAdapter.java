/*
 * Turns a map from result categories to arrays of string pairs into RecyclerView rows, one row per
 * category. The constructor flattens the map into two parallel lists, ordered by a string-array
 * resource chosen by the full-test flag. Binding hands the category and the pair array at the same
 * position to the view holder's fillView.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.testResult.detail.TestTabDetailViewHolder;

public  class TestTabDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parallel to pairs: index i in both lists belongs to the same row, and this list's size is
     * the item count.
     */
    private ArrayList<QSResultsViewModel.ResultCategory> resultCategories ;
    private ArrayList<Pair<String,String>[]> pairs ;
    private Context mContext ;

    public TestTabDetailAdapter( Context context, boolean isFullTest,HashMap<QSResultsViewModel.ResultCategory,Pair<String,String>[]> details) {
        this.mContext = context;
        // Runs after mContext is set because reorganizeMap reads the string-array resource through
        // it.
        reorganizeMap(isFullTest,details);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate((R.layout.item_list_test_result_detail), parent, false);
        return new TestTabDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TestTabDetailViewHolder)holder).fillView(mContext ,resultCategories.get(position) , pairs.get(position)) ;
    }

    @Override
    public int getItemCount() {
        return resultCategories.size() ;
    }


    private void reorganizeMap( boolean isFullTest,HashMap<QSResultsViewModel.ResultCategory,Pair<String,String>[]> details )
    {

        resultCategories = new ArrayList<>() ;
        pairs = new ArrayList<>() ;
        String[] categories ;
        if(isFullTest) categories = mContext.getResources().getStringArray( R.array.test_detail_full);
        else categories = mContext.getResources().getStringArray( R.array.test_detail_speed);
        // Row order follows the resource array, not the map's iteration order. For array [A, B]
        // and keys B, A, C the rows become A then B, and C is left out because no array entry
        // matches its toString.
        for(String s:categories)
        {
            for(Map.Entry<QSResultsViewModel.ResultCategory,Pair<String,String>[]> entrySet: details.entrySet())
            {
                if((entrySet.getKey()).toString().contentEquals(s))
                {
                    resultCategories.add(entrySet.getKey()) ;
                    pairs.add(entrySet.getValue()) ;
                }
            }
        }
    }

}
