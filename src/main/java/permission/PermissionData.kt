/*
 * Groups the Int values iconRes, permissionRes and descriptionRes, with data-class equality, copy
 * and componentN.
 */
package permission

data class PermissionData(
        val iconRes: Int,
        val permissionRes: Int,
        val descriptionRes: Int
)
