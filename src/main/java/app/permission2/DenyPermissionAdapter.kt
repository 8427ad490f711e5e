/*
 * RecyclerView adapter showing one row per PermissionData from the permission_deny_view_holer
 * layout, with an icon and a name. Each holder caches its two views and holds the same item list
 * that the adapter indexes by position.
 */
package app.permission2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import collage.photocollage.editor.collagemaker.R
import permission.PermissionData

class DenyPermissionAdapter(private val items: List<PermissionData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent supplies the
        // layout params.
        val view = inflater.inflate(R.layout.permission_deny_view_holer, parent, false)
        return DenyPermissionViewHolder(view, items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        val viewHolder = holder as DenyPermissionViewHolder
        val data = viewHolder.items[position]
        viewHolder.icon.setImageResource(data.iconRes)
        viewHolder.name.setText(data.permissionRes)
    }

    class DenyPermissionViewHolder(
        view: View,
        val items: List<PermissionData>
    ) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.permission_icon)
        val name: AppCompatTextView = view.findViewById(R.id.permission_name)
    }
}
