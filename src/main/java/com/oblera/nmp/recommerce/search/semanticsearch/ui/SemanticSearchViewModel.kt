package com.oblera.nmp.recommerce.search.semanticsearch.ui
