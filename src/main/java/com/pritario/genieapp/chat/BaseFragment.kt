package com.pritario.genieapp.chat

import androidx.fragment.app.Fragment

/** The feature's fragments. */
open class BaseFragment : Fragment()
