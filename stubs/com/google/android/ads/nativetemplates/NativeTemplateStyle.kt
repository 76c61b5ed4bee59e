// Stand-in for the native ad templates (not served here): a style that carries nothing.
package com.google.android.ads.nativetemplates

class NativeTemplateStyle private constructor() {
    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
