package unnamed

/**
 * minContrast only raises the threshold for the alternative colors. The preferred color is checked
 * only against criticalContrast.
 */
data class ContrastConfig(
    /** Habilita/desabilita a estratégia de contraste */
    val enforce: Boolean = true,
    /**
     * Mínimo personalizado que o usuário quer exigir (ex.: 3:1 para AA).
     * O algoritmo eleva para respeitar este valor caso a regra padrão seja menor.
     */
    val minContrast: Double = 3.0,
    /**
     * “Crítico” para ativar fallbacks (abaixo disso não compensa usar a cor).
     * Ex.: 2.6 para forçar limiar um pouco mais alto do que 2.0.
     */
    val criticalContrast: Double = 2.0
)
