package com.oblera.nmp.realestate.search.container.fragment
