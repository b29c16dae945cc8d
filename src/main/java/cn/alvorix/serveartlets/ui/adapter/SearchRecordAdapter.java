/*
 * Shows saved search keywords under a header that offers a clear action. Position 0 always uses
 * the header layout and every later position a keyword row. The item count equals records.size(),
 * so element 0 of the list occupies the header's slot and is never shown as text. Taps go to the
 * RecordListener: the header's tv_clear calls onClearClick, and a row tap passes the keyword at
 * its current adapter position to onItemClick.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;

import java.util.List;

/**
 * 描述:搜索记录
 */
public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int headerType = 0;
    private final int listType = 1;
    private List<String> records;
    private Context context;
    private RecordListener listener;

    public SearchRecordAdapter(Context context, List<String> list, RecordListener listener) {
        this.records = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == headerType) {
            // Inflates with attachToRoot false, since RecyclerView adds the view itself while
            // parent still provides layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_record_header, parent, false);
            holder = new headerHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_record_list, parent, false);
            holder = new ListHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding; rows read records at the same position, so a list of four
        // strings shows rows for indices 1 to 3.
        if (position != 0) {
            ((ListHolder) holder).bindText(records.get(position));
        }
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerType : listType;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the header.
        return records.size();
    }

    public class headerHolder extends RecyclerView.ViewHolder {
        private TextView clearView;

        public headerHolder(View itemView) {
            super(itemView);
            clearView = itemView.findViewById(R.id.tv_clear);
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClearClick();
                }
            });
        }
    }


    public class ListHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than a value captured at bind, so
                    // the keyword matches the row even after items shift.
                    listener.onItemClick(records.get(getAdapterPosition()));
                }
            });
        }

        public void bindText(String title) {
            titleView.setText(title);
        }
    }

    public interface RecordListener {
        void onClearClick();

        void onItemClick(String keyword);
    }
}
