// Stand-in for an obfuscated class of the measurement SDK that the renamer put under com.facebook (no Facebook
// jar has it): the binder holder TaskSdkService creates once; nothing reads it.
package com.facebook

class i_2(kind: Int)
