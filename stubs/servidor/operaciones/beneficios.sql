-- Operations of the stand-in for the university's web services (stubs/servidor), module beneficios:
-- benefits, their required conditions and the student's data they are checked against, enrolment
-- periods, the applicant's personal data, enrolling and cancelling. Format: README.md.
-- Fechas de inscripcion: la app las manda como d/MM/yyyy.

-- @consultarBeneficios
SELECT codigo, nombre, indicativoRequisitoLinea FROM beneficio WHERE activo ORDER BY codigo;

-- @consultaRequisitosExig codigoBenf
SELECT e.indicativo, e.valor, r.codigo AS "id.requisito.codigo", r.nombre AS "id.requisito.nombre",
    r.nombreAtributo AS "id.requisito.nombreAtributo", r.nombreTabla AS "id.requisito.nombreTabla"
FROM requisitoExigido e JOIN requisitoBeneficio r ON r.codigo = e.codigoRequisito
WHERE e.codigoBenf = :codigoBenf ORDER BY r.codigo;

-- @valorParameto parametro
SELECT valor AS "return" FROM parametroBeneficio WHERE nombre = :parametro;

-- @codigosBeneficiosRevalidacion codigoBenf
SELECT codigoBenf AS "id.beneficio.codigo", codigoBenfRevalida AS "id.beneficioRevalidado.codigo"
FROM beneficioRevalidacion WHERE codigoBenf = :codigoBenf ORDER BY codigoBenfRevalida;

-- @isBeneficiario codigoBenf ano periodo codigo
SELECT COUNT(*) > 0 AS "return" FROM beneficiario
WHERE codigoBenf = :codigoBenf AND ano = :ano AND periodo = :periodo AND codigoEstudiante = :codigo;

-- @consultarPeriodoIns codigoBenf ano periodo
SELECT FORMATDATETIME(fechaInicio, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaInicio,
    FORMATDATETIME(fechaFin, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaFin
FROM periodoInscripcion WHERE codigoBenf = :codigoBenf AND ano = :ano AND periodo = :periodo;

-- @validarFecha fechaInicial fechaFinal
-- Abierto desde el dia inicial hasta el final, ambos incluidos
SELECT CAST(AHORA() AS DATE) BETWEEN CAST(PARSEDATETIME(:fechaInicial, 'd/MM/yyyy') AS DATE)
    AND CAST(PARSEDATETIME(:fechaFinal, 'd/MM/yyyy') AS DATE) AS "return";

-- @existeBeneficioEst codigoBenf ano periodo codigo
SELECT COUNT(*) > 0 AS "return" FROM inscritoBeneficio
WHERE codigoBenf = :codigoBenf AND ano = :ano AND periodo = :periodo AND codigoEstudiante = :codigo;

-- @consultarInscritos anio periodo codigo
-- Cancelable mientras el periodo de inscripcion del beneficio siga abierto
SELECT i.codigoBenf AS "id.beneficio.codigo", b.nombre AS "id.beneficio.nombre", i.prioridad AS "id.prioridadBeneficio",
    COALESCE(CAST(AHORA() AS DATE) BETWEEN CAST(p.fechaInicio AS DATE) AND CAST(p.fechaFin AS DATE), FALSE) AS cancelable
FROM inscritoBeneficio i JOIN beneficio b ON b.codigo = i.codigoBenf
LEFT JOIN periodoInscripcion p ON p.codigoBenf = i.codigoBenf AND p.ano = i.ano AND p.periodo = i.periodo
WHERE i.ano = :anio AND i.periodo = :periodo AND i.codigoEstudiante = :codigo ORDER BY i.prioridad;

-- @consultarDatosAcademicoEst codigo programaAced
-- Cuatro primitivos en orden: creditos aprobados, promedio acumulado, nivel (periodos cursados),
-- condicionalidad; del ultimo periodo del estudiante en el programa
SELECT CASE n.o WHEN 1 THEN CAST(u.creditosAprobadosAcumulado AS VARCHAR)
    WHEN 2 THEN CAST(u.promedioPonderadoAcumulado AS VARCHAR)
    WHEN 3 THEN CAST((SELECT COUNT(*) FROM periodoAcademicoEstudiante a
        WHERE a.codigoEstudiante = u.codigoEstudiante AND a.programa = u.programa) AS VARCHAR)
    ELSE (SELECT c.condicionalidad FROM condicionalidadEst c
        WHERE c.codigoEstudiante = u.codigoEstudiante AND c.codigoPrograma = u.programa) END AS "return"
FROM periodoAcademicoEstudiante u CROSS JOIN (VALUES (1), (2), (3), (4)) AS n(o)
WHERE u.codigoEstudiante = :codigo AND u.programa = :programaAced
    AND u.ano * 10 + u.periodo = (SELECT MAX(a.ano * 10 + a.periodo) FROM periodoAcademicoEstudiante a
        WHERE a.codigoEstudiante = u.codigoEstudiante AND a.programa = u.programa)
ORDER BY n.o;

-- @codigosBeneficioBenefeiciario ano periodo codigo
SELECT codigoBenf AS "return" FROM beneficiario
WHERE ano = :ano AND periodo = :periodo AND codigoEstudiante = :codigo ORDER BY codigoBenf;

-- @isBeneficioCompatible codigoBenf codigoBenfComp
SELECT COUNT(*) > 0 AS "return" FROM beneficioCompatible
WHERE (codigoBenf = :codigoBenf AND codigoBenfComp = :codigoBenfComp)
    OR (codigoBenf = :codigoBenfComp AND codigoBenfComp = :codigoBenf);

-- @cantidadDeudasEst codigo
SELECT COUNT(*) AS "return" FROM deudaEstudiante WHERE codigoEstudiante = :codigo AND valor > 0;

-- @cantidadSemestresEst codigo
SELECT COUNT(*) AS "return" FROM periodoAcademicoEstudiante WHERE codigoEstudiante = :codigo;

-- @cantidadSancionesEst codigo
SELECT COUNT(*) AS "return" FROM sancionEstudiante WHERE codigoEstudiante = :codigo;

-- @valorBaseMatriculaEst codigo ano periodo
SELECT valorBaseMatricula AS "return" FROM periodoAcademicoEstudiante
WHERE codigoEstudiante = :codigo AND ano = :ano AND periodo = :periodo;

-- @municipioProcedenciaEst codigo
SELECT municipio AS "return" FROM procedenciaEstudiante WHERE codigoEstudiante = :codigo;

-- @creditosMatriculadosEst codigo ano periodo
SELECT creditosMatriculados AS "return" FROM periodoAcademicoEstudiante
WHERE codigoEstudiante = :codigo AND ano = :ano AND periodo = :periodo;

-- @cantidadNotasPeriodoEstudiante codigo programa anio periodo
SELECT COUNT(*) AS "return" FROM notaEstudiante
WHERE codigoEstudiante = :codigo AND programa = :programa AND ano = :anio AND periodo = :periodo;

-- @totalValorAuxPagEst codigo
SELECT COALESCE(SUM(valor), 0) AS "return" FROM auxiliaturaPago WHERE codigoEstudiante = :codigo;

-- @consultarDatosInscrito codigo
SELECT cabezaFamilia AS indicativoCabezaFamilia, celular AS numeroCelular,
    celularArrendador AS numeroCelularArrendador, celularNF AS celularNucleoFamiliar,
    municipioNF AS ciudadNucleoFamiliar, conceptoOtrosIngresos AS conceptoOtroIngreso,
    correo AS correoElectronico, domicilio AS domicilioActual, domicilioNF AS domicilioNucleoFamiliar,
    estadoCivil, nombreArrendador, telefono AS telefonoDomicilioActual, telefonoNF AS telefonoNucleoFamiliar,
    valorOtrosIngresos AS valorOtroIngreso
FROM datoInscrito WHERE codigoEstudiante = :codigo;

-- @nombreMunicipio codigo
SELECT nombre AS "return" FROM municipio WHERE codigo = :codigo;

-- @consultarPaises
SELECT codigo, nombre FROM pais ORDER BY nombre;

-- @consultarDepartamentos codigo
SELECT codigo, nombre FROM departamento WHERE pais = :codigo ORDER BY nombre;

-- @consultarMunicipios codigo
SELECT codigo, nombre FROM municipio WHERE departamento = :codigo ORDER BY nombre;

-- @guardarInfo correo madre domicilio estado celular telefono domicilioNF municipio telefonoNF celularNF OtrosIng conceptoOI nombreA celularA tipoIdent identificacion codigo tipo
-- tipo I ingresa los datos, U los actualiza: la fila del estudiante queda con lo enviado
MERGE INTO datoInscrito KEY(codigoEstudiante) VALUES (:codigo, :correo, :madre, :domicilio, :estado, :celular,
    :telefono, :domicilioNF, :municipio, :telefonoNF, :celularNF, :OtrosIng, :conceptoOI, :nombreA, :celularA,
    :tipoIdent, :identificacion);
SELECT COUNT(*) > 0 AS "return" FROM datoInscrito WHERE codigoEstudiante = :codigo AND correo = :correo;

-- @guardarInscrito ano periodo idBenf codigo prioridad progAcad sede identificacion tipoIdent
-- Una inscripcion repetida (misma llave) es un error de la base: la app lo recibe como fallo
INSERT INTO inscritoBeneficio VALUES (:idBenf, :ano, :periodo, :codigo, :prioridad, :progAcad, :sede,
    :identificacion, :tipoIdent, AHORA());
SELECT COUNT(*) > 0 AS "return" FROM inscritoBeneficio
WHERE codigoBenf = :idBenf AND ano = :ano AND periodo = :periodo AND codigoEstudiante = :codigo;

-- @cancelarInscripcion ano periodo codigoBenef prioridad codigo programa sede tipoIdent
-- Solo mientras el periodo de inscripcion siga abierto; true si borro la inscripcion
SELECT COUNT(*) > 0 AS "return" FROM OLD TABLE (DELETE FROM inscritoBeneficio
    WHERE codigoBenf = :codigoBenef AND ano = :ano AND periodo = :periodo AND prioridad = :prioridad
    AND codigoEstudiante = :codigo AND EXISTS (SELECT 1 FROM periodoInscripcion p
        WHERE p.codigoBenf = :codigoBenef AND p.ano = :ano AND p.periodo = :periodo
        AND CAST(AHORA() AS DATE) BETWEEN CAST(p.fechaInicio AS DATE) AND CAST(p.fechaFin AS DATE)));
