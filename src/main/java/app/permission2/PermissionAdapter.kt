/*
 * RecyclerView adapter showing one row per PermissionData from the permission_view_holer layout,
 * with an icon, a name and a description. Each holder caches its three views once and keeps the
 * adapter's list, which onBindViewHolder indexes by position.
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

class PermissionAdapter(private val items: List<PermissionData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself; parent supplies the
        // layout params.
        val view = inflater.inflate(R.layout.permission_view_holer, parent, false)
        return PermissionViewHolder(view, items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only PermissionViewHolder.
        val viewHolder = holder as PermissionViewHolder
        val data = viewHolder.items[position]
        viewHolder.icon.setImageResource(data.iconRes)
        viewHolder.name.setText(data.permissionRes)
        // name and description take string resource ids, so setText resolves them through the
        // view's resources.
        viewHolder.description.setText(data.descriptionRes)
    }

    class PermissionViewHolder(
        view: View,
        val items: List<PermissionData>
    ) : RecyclerView.ViewHolder(view) {
        val icon: AppCompatImageView = view.findViewById(R.id.permission_icon)
        val name: AppCompatTextView = view.findViewById(R.id.permission_name)
        val description: AppCompatTextView = view.findViewById(R.id.permission_description)
    }
}
