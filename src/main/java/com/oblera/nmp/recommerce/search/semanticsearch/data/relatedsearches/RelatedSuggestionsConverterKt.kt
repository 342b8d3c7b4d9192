package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches
