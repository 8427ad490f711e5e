package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout

/** The view binding of layout_ai_effect_app_recommend: its root and the views that the screen wires. */
class AiRecommendBinding(
    val root: ConstraintLayout,
    val bgKeyTips: View,
    val btnContinue: AppCompatButton,
    val btnExit: AppCompatImageButton,
)
